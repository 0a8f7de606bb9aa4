/*
 * Carries the resumed result and a label for ApiRepository.getFirebaseToken: n stores the result,
 * sets the label's sign bit and calls getFirebaseToken again with this object as its continuation.
 */
package app.valnonia.repository;

public final class LoadUserContinuation extends aa.c_2 {
    public ApiRepository L$0;
    public Object result;
    public int label;
    public final ApiRepository repository;

    public LoadUserContinuation(ApiRepository repository, aa.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // sign bit marks a resumed call for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.repository.getFirebaseToken(this);
    }
}
