package source;

import web.filechooser.FileChooserIntents;

/** The file chooser's intents under the name the dependency graph uses. */
public final class DataSource extends FileChooserIntents {
    public DataSource() {
        super();
    }
}
