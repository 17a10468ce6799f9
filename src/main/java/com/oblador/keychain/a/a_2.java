package com.oblador.keychain.a;

import java.security.Key;
import java.util.Set;

public interface a_2 {
    /**
     * Any checked failure is reported as com.oblador.keychain.c.a_2.
     */
    d_2 a(String p0, String p1, String p2, com.oblador.keychain.e_2 p3) throws com.oblador.keychain.c.a_2;

    Set<String> a() throws com.oblador.keychain.c.c_2;

    void a(com.oblador.keychain.b.a_2 p0, String p1, byte[] p2, byte[] p3, com.oblador.keychain.e_2 p4)
            throws com.oblador.keychain.c.a_2;

    void a(String p0) throws com.oblador.keychain.c.c_2;

    String b();

    int c();

    com.oblador.keychain.e_2 d();

    boolean e();

    boolean f();

    int g();

    /**
     * Pair of byte arrays together with an alias and a key.
     */
    class b_2 extends a_3<byte[]> {
        public final String d;
        public final Key a;

        public b_2(String d, Key a, byte[] bs, byte[] bs1) {
            // The order is swapped: the fourth argument becomes field b and the third becomes c.
            super(bs1, bs);
            this.d = d;
            this.a = a;
        }
    }

    /**
     * Pair of strings with a security level, ANY by default.
     */
    class c_2 extends a_3<String> {
        /**
         * Defaults to ANY when the two-argument constructor is used.
         */
        private final com.oblador.keychain.e_2 a;

        public c_2(String s, String s1) {
            this(s, s1, com.oblador.keychain.e_2.ANY);
        }

        public c_2(String s, String s1, com.oblador.keychain.e_2 a) {
            super(s, s1);
            this.a = a;
        }

        public com.oblador.keychain.e_2 a() {
            return a;
        }
    }

    /**
     * Pair of byte arrays with the name of the storage that produced it.
     */
    class d_2 extends a_3<byte[]> {
        public final String a;

        public d_2(byte[] bs, byte[] bs1, a_2 a_) {
            // The name is taken from the given a_2 through b(). A null a_2 throws
            // NullPointerException.
            this(bs, bs1, a_.b());
        }

        public d_2(byte[] bs, byte[] bs1, String a) {
            super(bs, bs1);
            this.a = a;
        }
    }

    /**
     * Pair of values.
     *
     * @param <T> type of elements in the pair.
     */
    abstract class a_3<T> {
        /**
         * The first constructor argument. Field c holds the second. Both are final but not copied.
         */
        public final T b;
        public final T c;

        public a_3(T b, T c) {
            this.b = b;
            this.c = c;
        }
    }
}
