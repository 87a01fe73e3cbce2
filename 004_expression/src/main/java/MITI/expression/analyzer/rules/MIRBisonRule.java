package MITI.expression.analyzer.rules;

import java.util.List;

/**
 * Turns a sequence of lexer tokens into one parser token. The pattern is a space-separated list
 * of elements, each matching one token: a word (any case), a punctuation character, '{A|B}' any
 * of the words, or a class: '<INT>', '<FLOAT>', '<REAL>', '<CONST_STRING>', '<NAME>' (a name or
 * quoted name) and '<STRING>' (a name, quoted name or string). A trailing '(' is only looked at
 * and stays in the stream. The replacement is the new token's text, where '${n}' stands for the
 * text of the n-th element; an empty one keeps the matched source text.
 */
public class MIRBisonRule {
    final String pattern;
    final String replacement;
    final int code;
    final int flags;
    final Element[] elements;
    int order;

    public MIRBisonRule(String pattern, String replacement, int code) {
        this(pattern, replacement, code, 0);
    }

    public MIRBisonRule(String pattern, String replacement, int code, int flags) {
        this.pattern = pattern.trim().replaceAll("\\s+", " ").toUpperCase();
        this.replacement = replacement;
        this.code = code;
        this.flags = flags;
        String[] parts = this.pattern.split(" ");
        elements = new Element[parts.length];
        for (int i = 0; i < parts.length; i++)
            elements[i] = Element.of(parts[i]);
    }

    /** @return whether the last element is a '(' that stays in the stream */
    boolean keepsLastParen() {
        return elements.length > 1 && elements[elements.length - 1].ch == '(';
    }

    /**
     * Matches the elements against the tokens from index i on, skipping blanks and comments
     * between them.
     *
     * @return the index of the token matched by each element, or null
     */
    int[] match(List<MIRRuleEngine.Token> tokens, int i) {
        int[] at = new int[elements.length];
        for (int e = 0; e < elements.length; e++) {
            if (e > 0)
                i = MIRRuleEngine.skipBlanks(tokens, i + 1);
            if (i >= tokens.size() || !elements[e].matches(tokens.get(i)))
                return null;
            at[e] = i;
        }
        return at;
    }

    /** One pattern element. */
    static final class Element {
        String[] words;
        int ch = -1;
        int[] codes;

        static Element of(String p) {
            Element e = new Element();
            if (p.length() > 1 && p.startsWith("{") && p.endsWith("}"))
                e.words = p.substring(1, p.length() - 1).split("\\|");
            else if (p.length() == 1 && !Character.isLetterOrDigit(p.charAt(0)) && p.charAt(0) != '_')
                e.ch = p.charAt(0);
            else if (p.equals("<INT>"))
                e.codes = new int[] {263};
            else if (p.equals("<FLOAT>"))
                e.codes = new int[] {262};
            else if (p.equals("<REAL>"))
                e.codes = new int[] {264};
            else if (p.equals("<CONST_STRING>"))
                e.codes = new int[] {265};
            else if (p.equals("<NAME>"))
                e.codes = new int[] {257, 258, 270};
            else if (p.equals("<STRING>"))
                e.codes = new int[] {257, 258, 270, 265};
            else
                e.words = new String[] {p};
            return e;
        }

        boolean matches(MIRRuleEngine.Token t) {
            if (ch >= 0)
                return t.code == ch;
            if (codes != null) {
                for (int c : codes)
                    if (t.code == c)
                        return true;
                return false;
            }
            if (t.code != 258)
                return false;
            for (String w : words)
                if (w.equalsIgnoreCase(t.text))
                    return true;
            return false;
        }
    }
}
