package source;

import web.filechooser.FileChooserIntents;
import web.filechooser.FileChooserSession;

/** The file chooser session under the name the dependency graph uses. */
public final class SourceLoader extends FileChooserSession {
    public SourceLoader(FileChooserIntents intentFactory) {
        super(intentFactory);
    }
}
