/*
 * Holds a major.minor.patch version whose three parts, each 0 to 255, are packed into one int when
 * it is built; ordering, equality and hashing all use that packed value, and toString gives the
 * dotted form.
 */
package kotlin;

public final class KotlinVersion implements Comparable<KotlinVersion> {
    public static final Companion Companion = new Companion();
    public static final KotlinVersion CURRENT = KotlinVersionCurrentValue.get();

    private final int major;
    private final int minor;
    private final int patch;

    private final int version;

    public KotlinVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // Packing runs once here, so a part out of range makes construction fail; for 1.9.22
        // version is 65536 + 2304 + 22 = 67862.
        version = versionOf(this.major, this.minor, this.patch);
    }

    // 用于将主版本号、次版本号和修订号打包成一个整数值
    private final int versionOf(int major, int minor, int patch) {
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

    public int versionDifference(KotlinVersion other) {
        // version is at most 16777215, so the difference stays within int range, and its sign gives the
        // order.
        return this.version - other.version;
    }

    @Override
    public int compareTo(KotlinVersion other) {
        return versionDifference(other);
    }

    @Override
    public boolean equals(Object other) {
        // Distinct in-range parts never share a packed value, so comparing version alone matches
        // comparing all three parts.
        return (this == other) || (other instanceof KotlinVersion && this.version == ((KotlinVersion) other).version);
    }

    @Override
    public int hashCode() {
        // The packed value serves as the hash, so it agrees with equals.
        return version;
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
