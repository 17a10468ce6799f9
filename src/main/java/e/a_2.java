package e;

public final class a_2 implements Comparable<a_2> {
    public static final a_3 b = new a_3();
    public static final a_2 a = b_2.a();

    private final int d;
    private final int e_4;
    private final int f;

    private final int c;

    public a_2(int major, int minor, int patch) {
        this.d = major;
        this.e_4 = minor;
        this.f = patch;
        // Each component must be 0 to 255, otherwise IllegalArgumentException. They are packed one
        // per byte: 1.2.3 gives 65536 + 512 + 3 = 66051.
        c = a(this.d, this.e_4, this.f);
    }

    // 用于将主版本号、次版本号和修订号打包成一个整数值
    private final int a(int major, int minor, int patch) {
        // 检查每个版本号组件是否在0到255的范围内
        if (major < 0 || 255 < major || minor < 0 || 255 < minor || patch < 0 || 255 < patch) {
            // 如果有任何一个版本号组件不在范围内，则抛出异常
            String message = "Version components are out of range: " + major + "." + minor + "." + patch;
            throw new IllegalArgumentException(message.toString());
        }
        // 使用位运算将版本号组件打包到一个整数中
        // 注意：这里的打包方式假设每个版本号组件最多占用8位
        return (major << 16) + (minor << 8) + patch;
    }

    public int a(a_2 other) {
        // c is at most 16777215, so the difference stays within int range, and its sign gives the
        // order.
        return this.c - other.c;
    }

    @Override
    public int compareTo(a_2 other) {
        return a(other);
    }

    @Override
    public boolean equals(Object other) {
        // Equality and hashCode use only the packed value, so they agree with compareTo.
        return (this == other) || (other instanceof a_2 && this.c == ((a_2) other).c);
    }

    @Override
    public int hashCode() {
        return c;
    }

    @Override
    public String toString() {
        return d + "." + e_4 + "." + f;
    }

    public static final class a_3 {
        private a_3() {
        }
    }
}
