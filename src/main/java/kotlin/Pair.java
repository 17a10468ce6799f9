/*
 * Holds two values of any types, either of which may be null, fixed when the pair is built;
 * equality, hashing and text all follow both values in order.
 */
package kotlin;

import java.io.Serializable;

/**
 * 用于泛型实现一组二元对象的类
 */
public final class Pair<A, B> implements Serializable {

    private final A a;
    private final B b;

    public Pair(A first, B second) {
        this.a = first;
        this.b = second;
    }

    public final A getFirst() {
        return a;
    }

    public final B getSecond() {
        return b;
    }

    /**
     * component1() and component2() return the same fields as getFirst() and getSecond().
     */
    public final A component1() {
        return a;
    }

    public final B component2() {
        return b;
    }

    @Override
    public boolean equals(final Object obj) {
//        首先检测是否指向同一对象
        if (this == obj) {
            return true;
        }
        // 判断类型是否相同
        if (obj instanceof Pair) {

            final Pair<?, ?> other = (Pair<?, ?>) obj;

            // Type arguments are erased, so pairs with different declared types but equal values
            // are equal.
            return java.util.Objects.equals(this.a, other.a) && java.util.Objects.equals(this.b, other.b);
        }

        return false;

    }

    @Override
    public int hashCode() {
        // A null value counts as 0; the 31 multiplier makes (x, y) and (y, x) usually hash
        // differently.
        int result = a != null ? a.hashCode() : 0;
        result = (31 * result) + (b != null ? b.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {

        // A null value prints as null.
        return "(" + this.a + ", " + this.b + ")";
    }

}
