package e;

/**
 * 提供当前版本
 */
public final class b_2 {

    private b_2() {
    }

    /**
     * The current version, 1.21.0.
     */
    public static a_2 a() {
        return new a_2(1, 21, 0);
    }
}
