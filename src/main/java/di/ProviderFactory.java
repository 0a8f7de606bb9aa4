package di;

public final class ProviderFactory implements s9.c_2 {
    @Override
    public final Object get() {
        return new o9.f_2();
    }
}
