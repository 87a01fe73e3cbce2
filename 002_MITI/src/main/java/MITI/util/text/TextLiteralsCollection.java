package MITI.util.text;

import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Base of the message catalogs: a prefix, a document id and the list of the catalog's literals. */
public abstract class TextLiteralsCollection {

    public abstract String getPrefix();

    protected abstract String getDocumentId();

    protected abstract ArrayList<TextLiteral> listAllTextLiterals();

    /**
     * Replaces the texts of the literals by those of the properties bundle named after the
     * document id, in the catalog's package, keyed by literal name. Without a bundle nothing changes.
     */
    public void loadLocalizations() {
        ResourceBundle bundle;
        try {
            bundle = ResourceBundle.getBundle(getClass().getPackageName() + "." + getDocumentId(),
                    Locale.getDefault(), getClass().getClassLoader(),
                    ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
        } catch (MissingResourceException e) {
            return;
        }
        for (TextLiteral literal : listAllTextLiterals()) {
            if (bundle.containsKey(literal.getName())) {
                literal.setText(bundle.getString(literal.getName()));
            }
        }
    }
}
