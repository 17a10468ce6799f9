/*
 * Supplies the value of KotlinVersion.CURRENT; each get() builds a new KotlinVersion.
 */
package kotlin;

/**
 * 提供当前版本
 */
public final class KotlinVersionCurrentValue {

    private KotlinVersionCurrentValue() {
    }

    /**
     * The current version, 1.21.0.
     */
    public static KotlinVersion get() {
        return new KotlinVersion(1, 21, 0);
    }
}
