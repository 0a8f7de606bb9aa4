package app.text;

/** String templates of three parts, for Java callers. */
public final class Concat {
    private Concat() {
    }

    public static String of(String first, String second, String third) {
        return first + second + third;
    }
}
