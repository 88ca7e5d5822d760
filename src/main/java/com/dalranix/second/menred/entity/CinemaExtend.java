/*
 * Holds a list of rows, each naming a grid cell by row and column with a dp value and a text
 * label; the no-argument constructor leaves rows null, while the other stores the given list as
 * is.
 */
package com.dalranix.second.menred.entity;

import java.util.List;

public class CinemaExtend {

    public List<CinemaRow> rows;

    public CinemaExtend() {
    }

    public CinemaExtend(List<CinemaRow> rows) {
        this.rows = rows;
    }

    public List<CinemaRow> getRows() {
        return rows;
    }

    public void setRows(List<CinemaRow> rows) {
        this.rows = rows;
    }

    /**
     * A non-static inner class, so each CinemaRow instance needs an enclosing CinemaExtend to be
     * created.
     */
    public class CinemaRow {
        private int Row;
        private int Column;
        private int Dpvalue;
        private String Text;

        public int getRow() {
            return Row;
        }

        public void setRow(int Row) {
            this.Row = Row;
        }

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public int getColumn() {
            return Column;
        }

        public void setColumn(int Column) {
            this.Column = Column;
        }

        public int getDpvalue() {
            return Dpvalue;
        }

        public void setDpvalue(int Dpvalue) {
            this.Dpvalue = Dpvalue;
        }
    }
}
