package app.bridge;

import app.valnonia.repository.ValnoNiaRepository;

/**
 * The web screen's way to the repository.
 */
public class WebBridge {
    public final ValnoNiaRepository repository;

    public WebBridge(ValnoNiaRepository repository) {
        this.repository = repository;
    }
}
