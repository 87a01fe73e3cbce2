package MITI.expression.analyzer.rules;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewrites lexer tokens before the bison rules see them: the tokens spelled by the pattern (words
 * in any case and punctuation characters, e.g. '{FIXED' is '{' then 'FIXED') become the tokens
 * spelled by the replacement, where '<INT>' is the integer 1. The optional code is the lexer code
 * of the first new token, except 257: that code marks names the lexers keep from the keywords, and
 * a rewritten word stays one the bison rules match.
 */
public class MIRFlexRule {
    final List<String> pattern;
    final List<String> replacement;
    final int code;

    public MIRFlexRule(String pattern, String replacement) {
        this(pattern, replacement, -1);
    }

    public MIRFlexRule(String pattern, String replacement, int code) {
        this.pattern = split(pattern);
        this.replacement = split(replacement);
        this.code = code;
    }

    /** Splits text into words, '<INT>' and single punctuation characters. */
    static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        for (String part : s.trim().split("\\s+")) {
            if (part.equals("<INT>")) {
                out.add(part);
                continue;
            }
            int i = 0;
            while (i < part.length()) {
                int j = i;
                while (j < part.length() && isWordChar(part.charAt(j)))
                    j++;
                if (j == i)
                    j++;
                out.add(part.substring(i, j));
                i = j;
            }
        }
        return out;
    }

    private static boolean isWordChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$';
    }

    /** @return the index after the matched tokens, or -1 */
    int match(List<MIRRuleEngine.Token> tokens, int i) {
        for (int e = 0; e < pattern.size(); e++) {
            if (e > 0)
                i = MIRRuleEngine.skipBlanks(tokens, i + 1);
            if (i >= tokens.size())
                return -1;
            MIRRuleEngine.Token t = tokens.get(i);
            String p = pattern.get(e);
            boolean word = isWordChar(p.charAt(0));
            if (word ? t.code != 258 || !p.equalsIgnoreCase(t.text) : t.code != p.charAt(0))
                return -1;
        }
        return i + 1;
    }

    /** @return the new tokens, placed at the given offset */
    List<MIRRuleEngine.Token> produce(int offset) {
        List<MIRRuleEngine.Token> out = new ArrayList<>();
        for (String r : replacement) {
            if (!out.isEmpty())
                out.add(new MIRRuleEngine.Token(256, "", " ", offset, false));
            int c = r.equals("<INT>") ? 263 : isWordChar(r.charAt(0)) ? 258 : r.charAt(0);
            String txt = r.equals("<INT>") ? "1" : r;
            out.add(new MIRRuleEngine.Token(out.isEmpty() && code >= 0 && code != 257 ? code : c, txt, txt, offset, false));
        }
        return out;
    }
}
