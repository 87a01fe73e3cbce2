/*
 * Turns text into parser tokens in three passes. The lexer's tokens are read first, each with its
 * offset in the text. The flex rules then rewrite runs of them, and the bison rules group each run
 * into one parser token. Blanks (code 256) and comments (code 267) never reach the output:
 * comments are collected, and the bison rules may span both. The rule indexes are built by init
 * from what the subclass's loadRules adds, so before init no rule applies and every token maps
 * only through getBisonCode.
 */
package MITI.expression.analyzer.rules;

import MITI.expression.analyzer.engine.MIRParserFlags;
import MITI.expression.analyzer.engine.MIRParserOptions;
import MITI.expression.analyzer.lexer.MIRFlexLexer;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a text into parser tokens: the lexer's tokens, rewritten by the flex rules, then grouped
 * by the bison rules. At each token the longest matching bison rule wins; of equal ones a
 * NEW_STATEMENT rule wins where a statement starts (and applies nowhere else), then the one loaded
 * last, and a rule loaded with the pattern and flags of an earlier one replaces it. A token no
 * rule matches takes getBisonCode of its lexer code. Comments are collected, code 319 phrases go
 * to the extra options, and a code 320 phrase skips its statement.
 */
public abstract class MIRRuleEngine {
    /**
     * Keyed by pattern + "#" + flags, so a rule with the same pattern and flags replaces an
     * earlier one; the map's insertion order becomes each rule's order.
     */
    private final Map<String, MIRBisonRule> bisonRules = new LinkedHashMap<>();
    private final List<MIRFlexRule> flexRules = new ArrayList<>();
    /**
     * Each rule is indexed by its first element: a character code, its list of words, or neither,
     * in which case it is tried at every token.
     */
    private final Map<String, List<MIRBisonRule>> byWord = new HashMap<>();
    private final Map<Integer, List<MIRBisonRule>> byChar = new HashMap<>();
    private final List<MIRBisonRule> byClass = new ArrayList<>();

    protected abstract void loadRules(MIRParserOptions options);

    protected abstract int getBisonCode(int tokenCode);

    /** Loads the rules of the options' dialect, replacing any loaded before. */
    public void init(MIRParserOptions options) {
        // Cleared so that a second init keeps nothing from the dialect loaded before.
        bisonRules.clear();
        flexRules.clear();
        byWord.clear();
        byChar.clear();
        byClass.clear();
        loadRules(options);
        // Order numbers follow load order, and the larger number wins a tie in tokenize.
        int order = 0;
        for (MIRBisonRule r : bisonRules.values()) {
            r.order = order++;
            // Only the first element decides the index, so a rule is tried only at tokens that can
            // start it.
            MIRBisonRule.Element first = r.elements[0];
            if (first.ch >= 0)
                byChar.computeIfAbsent(first.ch, k -> new ArrayList<>()).add(r);
            else if (first.words != null)
                for (String w : first.words)
                    byWord.computeIfAbsent(w, k -> new ArrayList<>()).add(r);
            else
                byClass.add(r);
        }
    }

    protected void ADD_ALL_BISON_RULES(MIRBisonRule[] rules) {
        for (MIRBisonRule r : rules) {
            // Removing before putting moves a replaced rule to the end of the LinkedHashMap. A
            // plain put would keep the old position, and with it the old tie-break order.
            String key = r.pattern + "#" + r.flags;
            bisonRules.remove(key);
            bisonRules.put(key, r);
        }
    }

    /**
     * No duplicates are removed; applyFlexRules prefers the later of two rules with equal matches.
     */
    protected void ADD_ALL_FLEX_RULES(MIRFlexRule[] rules) {
        for (MIRFlexRule r : rules)
            flexRules.add(r);
    }

    /** A lexer or parser token: its code, its text, its source text and where that starts. */
    public static final class Token {
        public final int code;
        /**
         * text is what rules compare and ${n} substitutes; source is the original text, used for
         * offsets, comments and a rule's matched source.
         */
        public final String text;
        public final String source;
        public final int offset;
        public final boolean quoted;

        public Token(int code, String text, String source, int offset, boolean quoted) {
            this.code = code;
            this.text = text;
            this.source = source;
            this.offset = offset;
            this.quoted = quoted;
        }

        @Override
        public String toString() {
            return code + ":" + text;
        }
    }

    /**
     * Returns the first index at or after i whose token is neither a blank nor a comment, or
     * tokens.size().
     */
    static int skipBlanks(List<Token> tokens, int i) {
        while (i < tokens.size() && (tokens.get(i).code == 256 || tokens.get(i).code == 267))
            i++;
        return i;
    }

    /**
     * @param comments receives each comment's source text
     * @param extraOptions receives the text of each phrase coded 319
     * @return the parser tokens of the text
     */
    public List<Token> tokenize(MIRFlexLexer lexer, String text, List<String> comments, List<String> extraOptions)
            throws IOException {
        List<Token> lex = new ArrayList<>();
        lexer.start(new StringReader(text));
        int cursor = 0;
        for (int c; (c = lexer.yylex()) != -1;) {
            String src = lexer.getOriginalText();
            // Offsets are found by searching forward from the end of the previous match. For "a
            // b" the tokens land at 0, 1 and 3. An empty source, or one not found, takes the
            // cursor's offset and leaves the cursor where it is.
            int off = src.isEmpty() ? -1 : text.indexOf(src, cursor);
            if (off < 0)
                off = cursor;
            else
                cursor = off + src.length();
            lex.add(new Token(c, lexer.getText(), src, off, false));
        }
        if (!flexRules.isEmpty())
            lex = applyFlexRules(lex);

        List<Token> out = new ArrayList<>();
        // The first token starts a statement, so NEW_STATEMENT rules may apply to it.
        boolean start = true;
        boolean skipping = false;
        for (int i = 0; i < lex.size();) {
            Token t = lex.get(i);
            // Blanks and comments outside a matched rule are dropped here, and each comment's
            // source is kept.
            if (t.code == 256 || t.code == 267) {
                if (t.code == 267)
                    comments.add(t.source);
                i++;
                continue;
            }
            MIRBisonRule best = null;
            int[] bestAt = null;
            for (MIRBisonRule r : candidates(t)) {
                boolean ns = (r.flags & MIRParserFlags.NEW_STATEMENT) != 0;
                if (ns && !start)
                    continue;
                // The result holds the lex index of each matched element; it is null when the rule
                // does not match here.
                int[] at = r.match(lex, i);
                if (at == null)
                    continue;
                // More elements win. Between equal lengths, a NEW_STATEMENT rule beats a plain
                // one, and otherwise the later order wins. For example, two plain rules of 2
                // elements with orders 5 and 7 give the one with order 7.
                if (best == null || r.elements.length > best.elements.length
                        || r.elements.length == best.elements.length
                        && (ns != ((best.flags & MIRParserFlags.NEW_STATEMENT) != 0) ? ns : r.order > best.order)) {
                    best = r;
                    bestAt = at;
                }
            }
            int end;
            Token token;
            // Codes under 256 are single characters and pass unchanged. Code 270 marks the token
            // quoted.
            if (best == null) {
                end = i + 1;
                int code = t.code < 256 ? t.code : getBisonCode(t.code);
                token = new Token(code, t.text, t.source, t.offset, t.code == 270);
            } else {
                // With keepsLastParen the token ends before the last matched element, so that
                // element is read again as the next token.
                int last = bestAt[best.keepsLastParen() ? bestAt.length - 2 : bestAt.length - 1];
                end = last + 1;
                StringBuilder src = new StringBuilder();
                // The source covers every token in the run, blanks included. Comments inside the
                // run (never at i, which is not a blank) are collected too.
                for (int k = i; k < end; k++) {
                    src.append(lex.get(k).source);
                    if (k > i && lex.get(k).code == 267)
                        comments.add(lex.get(k).source);
                }
                String value = best.replacement;
                // A token is quoted by default only when a single element matched a code 270
                // token.
                boolean quoted = bestAt.length == 1 && t.code == 270;
                if (value.isEmpty())
                    value = src.toString();
                else if (value.contains("${")) {
                    // When the whole replacement is one ${e}, quoted follows that element's token.
                    // For example, "${2}" over a quoted second token gives a quoted result.
                    for (int e = bestAt.length; e >= 1; e--) {
                        Token m = lex.get(bestAt[e - 1]);
                        if (value.equals("${" + e + "}"))
                            quoted = m.code == 270;
                        value = value.replace("${" + e + "}", m.text);
                    }
                }
                token = new Token(best.code, value, src.toString(), t.offset, quoted);
            }
            i = end;
            // After a code 320 token, every token is dropped up to and including the next code 300
            // or ';'. That token then marks a statement start.
            if (skipping) {
                if (token.code == 300 || token.code == ';') {
                    skipping = false;
                    start = true;
                }
            } else if (token.code == 319) {
                extraOptions.add(token.source);
            } else if (token.code == 320) {
                skipping = true;
            } else {
                out.add(token);
                start = token.code == 300 || token.code == ';';
            }
        }
        return out;
    }

    private List<MIRBisonRule> candidates(Token t) {
        List<MIRBisonRule> list = new ArrayList<>(byClass);
        // Word rules are looked up by the upper-cased text of a code 258 token; other tokens of
        // code 256 or more add no indexed rules.
        List<MIRBisonRule> more = t.code == 258 ? byWord.get(t.text.toUpperCase())
                : t.code < 256 ? byChar.get(t.code) : null;
        if (more != null)
            list.addAll(more);
        return list;
    }

    private List<Token> applyFlexRules(List<Token> lex) {
        List<Token> out = new ArrayList<>();
        for (int i = 0; i < lex.size();) {
            Token t = lex.get(i);
            MIRFlexRule best = null;
            int bestEnd = -1;
            // Blanks and comments never start a rewrite, but a flex pattern can span them through
            // skipBlanks.
            if (t.code != 256 && t.code != 267)
                for (MIRFlexRule r : flexRules) {
                    int e = r.match(lex, i);
                    // The match reaching furthest wins, and the later rule wins a tie because of
                    // >=.
                    if (e > 0 && e >= bestEnd) {
                        best = r;
                        bestEnd = e;
                    }
                }
            if (best == null) {
                out.add(t);
                i++;
            } else {
                // The new tokens all take the offset of the run's first token, and the whole run,
                // blanks included, is replaced.
                out.addAll(best.produce(t.offset));
                i = bestEnd;
            }
        }
        return out;
    }
}
