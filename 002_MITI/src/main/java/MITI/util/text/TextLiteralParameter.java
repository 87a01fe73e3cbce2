package MITI.util.text;

/** Describes one {n} token of a text literal: its index, value type and description. */
public class TextLiteralParameter {

    private final String index;
    private final String type;
    private final String description;

    public TextLiteralParameter(String index, String type, String description) {
        this.index = index;
        this.type = type;
        this.description = description;
    }
}
