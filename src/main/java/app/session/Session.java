package app.session;

import app.valnonia.repository.ValnoNiaRepository;

/**
 * The view models' way to the repository (the stored tenant domain, device and push calls).
 */
public final class Session {
    public final ValnoNiaRepository repository;
    // The same repository as the notifications prompt reads it (notificationsSession.instance).
    public final Object instance;

    public Session(ValnoNiaRepository repository) {
        this.repository = repository;
        this.instance = repository;
    }
}
