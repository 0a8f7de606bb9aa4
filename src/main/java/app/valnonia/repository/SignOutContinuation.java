/*
 * Carries a resumed result, a label, string and boolean slots for ApiRepository.unregisterDevice;
 * n records the result, flags the label and re-enters unregisterDevice with false and this object.
 */
package app.valnonia.repository;

public final class SignOutContinuation extends aa.c_2 {
    public ApiRepository L$0;
    public String L$1;
    public String L$2;
    public boolean Z$0;
    public Object result;
    public int label;
    public final ApiRepository repository;

    public SignOutContinuation(ApiRepository repository, aa.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // sign bit marks a resumed call for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.repository.unregisterDevice(false, this);
    }
}
