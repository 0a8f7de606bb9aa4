/*
 * Carries the resumed result and a label for ApiRepository.loadTenantDomain; n records the result,
 * flags the label and calls loadTenantDomain with a null first argument and this object, declaring
 * the RepositoryException that call can raise.
 */
package app.valnonia.repository;

import errors.RepositoryException;

public final class RefreshTokenContinuation extends aa.c_2 {
    public ApiRepository L$0;
    public Object result;
    public int label;
    public final ApiRepository repository;

    public RefreshTokenContinuation(ApiRepository repository, aa.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object n(Object result) throws RepositoryException {
        this.result = result;
        // sign bit marks a resumed call for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.repository.loadTenantDomain(null, this);
    }
}
