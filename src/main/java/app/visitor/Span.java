/*
 * Abstract range holding a lower and an upper int bound, with accept dispatching to a b_2 visitor.
 */
package app.visitor;

import D.b_2;

public abstract class Span {

    public final int lowerBound;

    public final int upperBound;

    public Span(int lowerBound, int upperBound) {
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public abstract void accept(b_2 visitor);
}
