/*
 * Holds a board slot as inclusive start and end cells. Contains tests the bounding box, GetLength
 * counts cells along the longer span, and IsHorizontal is true whenever both rows match, including
 * a one-cell line.
 */
package telvevo.com.wordfit;

public class Line {
    public int StartRow;
    public int StartColumn;
    public int EndRow;
    public int EndColumn;

    public Line (int startRow, int startColumn, int endRow, int endColumn)
    {
        this.StartRow = startRow;
        this.StartColumn = startColumn;
        this.EndRow = endRow;
        this.EndColumn = endColumn;
    }

    public boolean Contains(int row, int column)
    {
        if (row >= StartRow && row <= EndRow && column >= StartColumn && column <= EndColumn)
            return true;
        return false;
    }

    public int GetLength()
    {
        // Columns 1 to 3 on one row give 3.
        return Math.max(Math.abs(this.StartRow - this.EndRow), Math.abs(this.StartColumn - this.EndColumn)) + 1;
    }

    public boolean IsHorizontal()
    {
        return (this.StartRow == this.EndRow);
    }
}
