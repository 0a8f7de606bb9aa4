package app.settings;

import app.valnonia.repository.ValnoNiaRepository;

/**
 * The company screen's way to the repository: the company lookup.
 */
public final class AppPreferences {
    public final ValnoNiaRepository repository;

    public AppPreferences(ValnoNiaRepository repository) {
        this.repository = repository;
    }
}
