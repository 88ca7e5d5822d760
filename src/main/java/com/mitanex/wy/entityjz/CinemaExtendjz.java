/*
 * Wraps a list of rows, each holding a row and column position, a text and an int value; rows is
 * public, so it can be read or replaced directly as well as through the accessors.
 */
package com.mitanex.wy.entityjz;

import java.util.List;

public class CinemaExtendjz {
    public List<CinemaRow> rows;

    public CinemaExtendjz() {
    }

    public CinemaExtendjz(List<CinemaRow> rows) {
        this.rows = rows;
    }

    public List<CinemaRow> getRows() {
        return rows;
    }

    public void setRows(List<CinemaRow> rows) {
        this.rows = rows;
    }

    /**
     * CinemaRow is a non-static inner class, so each instance belongs to an enclosing
     * CinemaExtendjz and must be created through one, as in outer.new CinemaRow().
     */
    public class CinemaRow {
        private int Row;
        private String Text;
        private int Column;
        private int Dpvalue;

        public int getRow() {
            return Row;
        }

        public void setRow(int row) {
            Row = row;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        public int getColumn() {
            return Column;
        }

        public void setColumn(int column) {
            Column = column;
        }

        public int getDpvalue() {
            return Dpvalue;
        }

        public void setDpvalue(int dpvalue) {
            Dpvalue = dpvalue;
        }
    }
}
