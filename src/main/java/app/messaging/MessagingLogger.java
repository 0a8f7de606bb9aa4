package app.messaging;

import app.valnonia.repository.ValnoNiaRepository;

/**
 * MainViewModel's string-resolver use case: its way to the repository.
 */
public final class MessagingLogger {
    public final ValnoNiaRepository repository;

    public MessagingLogger(ValnoNiaRepository repository) {
        this.repository = repository;
    }
}
