/*
 * Holds a series of stats entries: a length count and a list of DataEntity items, each pairing a
 * long date with a ValuesEntity of click and display counts and a cost string. length is set on
 * its own and is not computed from data, so the two can disagree. All accessors only store and
 * return values.
 */
package cn.calbenia.tuitui.Bean;

import java.util.List;

public class RecordFrom {

    private int length;

    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public static class DataEntity {

        private ValuesEntity values;
        private long date;

        public void setValues(ValuesEntity values) {
            this.values = values;
        }

        public void setDate(long date) {
            this.date = date;
        }

        public ValuesEntity getValues() {
            return values;
        }

        public long getDate() {
            return date;
        }

        public static class ValuesEntity {
            /**
             * Click and display are ints that default to 0; cost stays a String and is null until
             * set.
             */
            private int click;
            private int display;
            private String cost;

            public void setClick(int click) {
                this.click = click;
            }

            public void setDisplay(int display) {
                this.display = display;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public int getClick() {
                return click;
            }

            public int getDisplay() {
                return display;
            }

            public String getCost() {
                return cost;
            }
        }
    }
}
