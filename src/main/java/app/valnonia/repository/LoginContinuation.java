/*
 * Carries a resumed result, a label, a repository slot and three string slots for
 * ApiRepository.registerDevice; n records the result, flags the label and re-enters registerDevice
 * passing this object.
 */
package app.valnonia.repository;

public final class LoginContinuation extends aa.c_2 {
    public ApiRepository L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public Object result;
    public int label;
    public final ApiRepository repository;

    public LoginContinuation(ApiRepository repository, aa.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // sign bit marks a resumed call for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.repository.registerDevice(this);
    }
}
