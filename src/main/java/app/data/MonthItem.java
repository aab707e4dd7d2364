package app.data;

/**
 * One month row of the calendar: zero-based month (as java.util.Calendar) and year.
 */
public class MonthItem {

    private final int month;
    private final int year;

    public MonthItem(int month, int year) {
        this.month = month;
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
