package MITI.util.text;

/** A coded text with {0}, {1} ... tokens, one entry of a TextLiteralsCollection. */
public class TextLiteral {

    private final String codeId;
    private final String name;
    private String text;
    private final TextLiteralParameter[] parameters;

    protected TextLiteral(String codeId, String name, String text, TextLiteralParameter[] parameters) {
        this.codeId = codeId;
        this.name = name;
        this.text = text;
        this.parameters = parameters;
    }

    /** The code id; catalogs prefix it with their own prefix. */
    public String getGlobalCode() {
        return codeId;
    }

    public String getName() {
        return name;
    }

    void setText(String text) {
        this.text = text;
    }

    /**
     * Replaces each {i} with values[i], in whatever order the tokens appear. Everything else,
     * quotes included, is kept as written; a token without a value stays as it is.
     */
    protected String createParameterizedText(String[] values) {
        StringBuilder result = new StringBuilder(text.length() + 16);
        int start = 0;
        int open;
        while ((open = text.indexOf('{', start)) >= 0) {
            int close = text.indexOf('}', open);
            if (close < 0) {
                break;
            }
            int index = tokenIndex(text.substring(open + 1, close));
            if (index >= 0 && values != null && index < values.length) {
                result.append(text, start, open).append(values[index]);
            } else {
                result.append(text, start, close + 1);
            }
            start = close + 1;
        }
        return result.append(text, start, text.length()).toString();
    }

    private static int tokenIndex(String token) {
        if (token.isEmpty() || token.length() > 3) {
            return -1;
        }
        for (int i = 0; i < token.length(); i++) {
            if (!Character.isDigit(token.charAt(i))) {
                return -1;
            }
        }
        return Integer.parseInt(token);
    }
}
