package app.eventbus;

/**
 * An immutable pair of objects.
 */
public class Pair2 {

    /**
     * The fields are final, but the referenced objects may still be mutable.
     */
    public final Object first;
    public final Object second;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

}
