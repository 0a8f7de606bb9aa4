package app.session;

import app.valnonia.repository.ValnoNiaRepository;

/**
 * The view models' way to the repository (the stored tenant domain, device and push calls).
 */
public final class Session {
    public final ValnoNiaRepository repository;

    public Session(ValnoNiaRepository repository) {
        this.repository = repository;
    }
}
