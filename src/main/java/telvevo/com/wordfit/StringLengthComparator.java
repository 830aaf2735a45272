/*
 * Orders strings by length, shorter first; equal lengths compare as equal.
 */
package telvevo.com.wordfit;

import java.util.Comparator;

public class StringLengthComparator implements Comparator<String> {
	@Override
	public int compare(String ss1, String ss2) {
		return ss1.length() - ss2.length();
	}
}
