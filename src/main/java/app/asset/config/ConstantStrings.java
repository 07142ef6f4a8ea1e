package app.asset.config;

public class ConstantStrings {
    public static final String text4 = new String(
            decode(new byte[] {}, 0));

    public static final String text5 = new String(
            decode(new byte[] {}, 38));

    public static final String text6 = new String(
            decode(new byte[] {}, 159));

    static {
        new String(decode(new byte[] {}, 132));
    }

    public static final String text7 = new String(
            decode(new byte[] {}, 112));

    static {
        new String(decode(new byte[] {}, 112));
    }

    public static final String text1 = new String(
            decode(new byte[] {}, 46));

    public static final String text2 = new String(
            decode(new byte[] {}, 143));

    public static final String text3 = new String(
            decode(new byte[] {}, 84));

    static {
        new String(decode(new byte[] {}, 90));
    }

    public static byte[] decode(byte[] bytes, Integer key) {
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] ^= bytes[i - 1];
        }
        bytes[0] ^= key;
        return bytes;
    }
}
