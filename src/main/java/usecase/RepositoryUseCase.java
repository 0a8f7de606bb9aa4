package usecase;

import app.bridge.WebBridge;
import app.valnonia.repository.ValnoNiaRepository;

/** The web bridge's way to the repository under the name the dependency graph uses. */
public final class RepositoryUseCase extends WebBridge {
    public RepositoryUseCase(ValnoNiaRepository repository) {
        super(repository);
    }
}
