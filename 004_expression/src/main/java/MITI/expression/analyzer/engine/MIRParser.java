package MITI.expression.analyzer.engine;

import MITI.expression.MIRExpressionLangType;
import MITI.expression.MIRStatementNodeType;
import MITI.expression.analyzer.MIRExpressionAnalyzer;
import MITI.expression.analyzer.lexer.MIRFlexLexer;
import MITI.expression.analyzer.rules.MIRGenericRules;
import MITI.expression.analyzer.rules.MIRRuleEngine.Token;
import MITI.sdk.MIRElementNamePart;
import MITI.sdk.MIRElementNode;
import MITI.sdk.MIRExpression;
import MITI.sdk.MIRExpressionNode;
import MITI.sdk.MIROperationNode;
import MITI.sdk.MIRStatementNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Parses a text of the analyzer's dialect into a MIRExpression holding one statement node per
 * statement. A recursive-descent parser with precedence climbing over the rule engine's tokens.
 * <p>
 * Tree shape. A statement's children are clause operation nodes (OP_CLAUSE): SELECT (the items),
 * INTO, FROM, WHERE, GROUP BY, HAVING, QUALIFY and the like, ORDER BY, WITH (each common table
 * an OP_ALIAS); INSERT/UPDATE/DELETE/CREATE/DROP start with their target, then COLUMNS, VALUES
 * (rows), SET ('=' operations) or the query statement. A UNION statement, named by its operator,
 * holds its two branches. FROM holds table references and join clauses (named by the join's
 * words: the joined reference, then ON or USING). A subquery or derived table is a REFERENCE
 * statement owning and referencing the query. An OP_ALIAS node, named by the alias, holds the
 * aliased node, the alias as an element node (destination type 24) and any column aliases. Names
 * are element nodes (75 table, 77 column) with their name parts; '*' is an OP_STAR node holding
 * its qualifier; constants are operation nodes named by their value, typed by their kind.
 */
public class MIRParser {
    public static final byte OP_FUNCTION = 0;
    public static final byte OP_OPERATOR = 1;
    public static final byte OP_PREFIX = 2;
    public static final byte OP_POSTFIX = 3;
    /** CASE, WHEN, ELSE, CAST, CONVERT, IF, ROW, OVER, KEEP, WITHIN GROUP, FILTER */
    public static final byte OP_CONSTRUCT = 4;
    public static final byte OP_CLAUSE = 5;
    public static final byte OP_ALIAS = 6;
    public static final byte OP_STAR = 7;
    public static final byte OP_TYPE = 8;
    public static final byte OP_STRING = 10;
    public static final byte OP_INTEGER = 11;
    public static final byte OP_DECIMAL = 12;
    public static final byte OP_REAL = 13;
    public static final byte OP_DATE = 14;
    public static final byte OP_BOOLEAN = 15;
    public static final byte OP_NULL = 16;
    /** a keyword value without lineage: SYSDATE, CURRENT ROW, DUAL, '*' of COUNT(*) ... */
    public static final byte OP_SPECIAL = 17;

    /** Codes that end or structure a phrase and so never stand for a name. */
    private static final int[] RESERVED = {261, 263, 266, 267, 270, 271, 272, 278, 279, 280, 281, 282, 283,
        285, 294, 297, 298, 299, 300, 302, 304, 308, 310, 314, 315, 316, 317, 318, 319, 320, 322, 324, 325,
        327, 328, 329, 331, 339, 340, 341, 343, 345, 347, 348, 351, 352, 355, 356, 362, 371, 372, 373, 374,
        377, 379, 380, 381, 387, 389, 392, 393, 394, 396, 397, 398, 402};

    private final MIRExpressionAnalyzer analyzer;
    private MIRParserOptions options;
    private MIRGenericRules rules;
    private MIRFlexLexer lexer;
    private final List<String> comments = new ArrayList<>();
    private final List<String> extraOptions = new ArrayList<>();
    private final List<MIRParserError> errors = new ArrayList<>();
    private String src;
    private List<Token> toks;
    private int p;

    public MIRParser(MIRExpressionAnalyzer analyzer) {
        this.analyzer = analyzer;
        reset(analyzer.getParserType(), analyzer.getDatabaseType());
    }

    public MIRParserOptions getOptions() {
        return options;
    }

    /** Rebuilds the options, rules and lexer for another tool and language type. */
    public void reset(int parserType, int dbType) {
        options = new MIRParserOptions(parserType, dbType, analyzer.supportDoubleQuoteStrings(),
                analyzer.supportRegexColumns(), analyzer.isMultiStatement());
        rules = new MIRGenericRules();
        rules.init(options);
        lexer = MIRFlexLexer.create(options);
    }

    /** @return the comments of the last parse, with their delimiters, one a line */
    public String getComments() {
        return String.join("\n", comments);
    }

    public List<String> getExtraOptions() {
        return new ArrayList<>(extraOptions);
    }

    public int getErrorCount() {
        return errors.size();
    }

    public MIRParserError getError(int i) {
        return errors.get(i);
    }

    /** @return the expression of the text, or null when it has a syntax error */
    public MIRExpression parse(String text) {
        comments.clear();
        extraOptions.clear();
        errors.clear();
        src = text == null ? "" : text;
        try {
            toks = rules.tokenize(lexer, src, comments, extraOptions);
        } catch (IOException | RuntimeException | Error e) {
            // the generated lexers report input they cannot match with an Error
            errors.add(new MIRParserError("line 1", "Cannot read the text: " + e.getMessage(), context(0)));
            return null;
        }
        toks.add(new Token(-1, "", "", src.length(), false));
        p = 0;
        MIRExpression expr = new MIRExpression();
        try {
            short count = 0;
            while (true) {
                while (at(300) || at(';'))
                    p++;
                if (at(-1))
                    break;
                MIRStatementNode s = statement();
                s.setPosition(count++);
                expr.addStatementNode(s);
                if (at(300) || at(';') && (options.isMultiStatement() || onlySeparatorsLeft()))
                    continue;
                if (!at(-1))
                    throw error("Unexpected '" + t().source + "'");
            }
            if (count == 0)
                throw error("Empty expression");
        } catch (SyntaxError e) {
            errors.add(e.error);
            return null;
        }
        return expr;
    }

    private boolean onlySeparatorsLeft() {
        for (int i = p; i < toks.size(); i++)
            if (toks.get(i).code != ';' && toks.get(i).code != 300 && toks.get(i).code != -1)
                return false;
        return true;
    }

    // ---------------------------------------------------------------- statements

    private MIRStatementNode statement() {
        switch (code()) {
        case 324:
        case 379:
            return insert();
        case 392:
            return update();
        case 294:
            return delete();
        case 384:
            return truncate();
        case 336:
            return merge();
        case 286:
            return create();
        case 296:
            return drop();
        case 269:
            return call();
        case 303:
            return execute();
        case 265:
            return block();
        case 291:
        case 292:
            return declare();
        case 374:
            return set();
        case 316:
        case 318: {
            // an IF that does not read as an expression up to the end of its statement is a statement
            int start = p;
            try {
                MIRStatementNode f = formula();
                if (atEnd() || at(297) || at(298) || at(299))
                    return f;
            } catch (SyntaxError e) {
                // read it again as a statement
            }
            p = start;
            return branching();
        }
        case 309:
        case 332:
        case 399:
            return loop();
        case 367:
        case 368:
            return returnStatement();
        case 306:
            return fetch();
        case 321:
            return file(MIRStatementNodeType.IMPORT);
        case 305:
            return file(MIRStatementNodeType.EXPORT);
        case 393:
            // Teradata's USING (fields) before a request names the host names it reads
            p++;
            columns();
            return statement();
        default:
            if (queryStart())
                return query();
            return formula();
        }
    }

    /** An expression, or the assignment 'name := expression' as a SET statement. */
    private MIRStatementNode formula() {
        MIRStatementNode s = stmt(MIRStatementNodeType.FORMULA, "");
        add(s, expr());
        if (accept(262)) {
            s.setStatementType(MIRStatementNodeType.SET);
            add(s, expr());
        }
        return s;
    }

    private MIRStatementNode insert() {
        MIRStatementNode s = stmt(MIRStatementNodeType.INSERT, "");
        p++;
        accept(327);
        accept(378);
        add(s, nameNode(namePath(), (short) 75));
        if (at('(') && !queryStart())
            add(s, columns());
        output(s);
        if (accept(394))
            add(s, values());
        else if (queryStart())
            add(s, query());
        else
            throw error("Expected VALUES or a query");
        output(s);
        return s;
    }

    private MIRStatementNode update() {
        MIRStatementNode s = stmt(MIRStatementNodeType.UPDATE, "");
        p++;
        add(s, tableRef());
        if (accept(310))
            add(s, from());
        expect(374, "SET");
        add(s, assignments());
        output(s);
        if (accept(310))
            add(s, from());
        where(s);
        output(s);
        return s;
    }

    /**
     * SQL Server's OUTPUT or Oracle's RETURNING (or RETURN) of a DML: an OUTPUT statement named by
     * its word holding the columns it returns, then INTO the variables, or the table and its
     * columns, that receive them.
     */
    private void output(MIRStatementNode s) {
        if (!at(349) && !at(368))
            return;
        boolean returning = at(368);
        MIRStatementNode o = stmt(MIRStatementNodeType.OUTPUT, toks.get(p++).text.toUpperCase());
        do
            add(o, selectItem());
        while (accept(','));
        if (accept(327)) {
            MIROperationNode into = op("INTO", OP_CLAUSE, returning ? exprList(-1).toArray(new MIRExpressionNode[0])
                    : new MIRExpressionNode[] {nameNode(namePath(), (short) 75)});
            if (at('('))
                add(into, columns());
            add(o, into);
        }
        add(s, o);
    }

    /** The rows of VALUES, each a ROW of its expressions. */
    private MIROperationNode values() {
        MIROperationNode values = op("VALUES", OP_CLAUSE);
        do {
            expect('(', "'('");
            add(values, op("ROW", OP_CONSTRUCT, exprList(')').toArray(new MIRExpressionNode[0])));
            expect(')', "')'");
        } while (accept(','));
        return values;
    }

    /** The 'column = expression' list of SET, each an '=' operation. */
    private MIROperationNode assignments() {
        MIROperationNode set = op("SET", OP_CLAUSE);
        do {
            MIRExpressionNode col = nameNode(namePath(), (short) 77);
            expect('=', "'='");
            add(set, op("=", OP_OPERATOR, col, expr()));
        } while (accept(','));
        return set;
    }

    private MIRStatementNode delete() {
        MIRStatementNode s = stmt(MIRStatementNodeType.DELETE, "");
        p++;
        accept(310);
        add(s, tableRef());
        accept(356);
        output(s);
        if (accept(310) || accept(393))
            add(s, from());
        where(s);
        output(s);
        return s;
    }

    /** TRUNCATE [TABLE] name: a DELETE of the table with no condition. */
    private MIRStatementNode truncate() {
        MIRStatementNode s = stmt(MIRStatementNodeType.DELETE, "");
        p++;
        accept(378);
        add(s, nameNode(namePath(), (short) 75));
        skipOptions();
        return s;
    }

    /**
     * MERGE [INTO] target USING source ON condition, then its branches: WHEN [NOT] MATCHED [BY
     * TARGET|SOURCE] [AND condition] THEN UPDATE SET .. | INSERT [(columns)] VALUES (..) | DELETE,
     * each an OP_CLAUSE holding its condition as WHERE, SET or COLUMNS and VALUES, WHERE, DELETE.
     */
    private MIRStatementNode merge() {
        MIRStatementNode s = stmt(MIRStatementNodeType.MERGE, "");
        p++;
        accept(327);
        add(s, tableRef());
        expect(393, "USING");
        add(s, op("USING", OP_CLAUSE, tableRef()));
        expect(343, "ON");
        add(s, op("ON", OP_CLAUSE, expr()));
        while (accept(396)) {
            MIROperationNode when = op(accept(340) ? "WHEN NOT MATCHED" : "WHEN MATCHED", OP_CLAUSE);
            expect(334, "MATCHED");
            if (accept(268))
                p++;
            if (accept(261))
                add(when, op("WHERE", OP_CLAUSE, expr()));
            expect(380, "THEN");
            if (accept(392)) {
                expect(374, "SET");
                add(when, assignments());
            } else if (accept(324) || accept(379)) {
                if (at('('))
                    add(when, columns());
                expect(394, "VALUES");
                add(when, values());
            } else if (!at(294))
                throw error("Expected UPDATE, INSERT or DELETE");
            while (at(398) || at(294))
                add(when, accept(398) ? op("WHERE", OP_CLAUSE, expr()) : op(toks.get(p++).text.toUpperCase(), OP_CLAUSE));
            add(s, when);
        }
        output(s);
        return s;
    }

    /** CREATE [modifiers] TABLE|VIEW name [(columns)] [options] [AS] [query] [options] */
    private MIRStatementNode create() {
        MIRStatementNode s = stmt(MIRStatementNodeType.CREATE, "");
        p++;
        while ((at(338) || at(347) || at(346) || at(390)) && (la(1) == 338 || la(1) == 347 || la(1) == 378 || la(1) == 395))
            p++;
        if (at(358) || at(312))
            return routine();
        if (accept(335))
            return member(s);
        if (!accept(378) && !accept(395))
            throw error("Unsupported CREATE statement");
        add(s, nameNode(namePath(), (short) 75));
        if (at('(') && !queryStart())
            add(s, columns());
        skipOptions();
        if (accept(263) && !queryStart())
            throw error("Expected a query");
        if (queryStart())
            add(s, query());
        skipOptions();
        return s;
    }

    /**
     * MDX's CREATE MEMBER [CURRENTCUBE.]parent.name AS expression [, properties]: the parent as the
     * target, the member as the one column of a row of VALUES holding the expression.
     */
    private MIRStatementNode member(MIRStatementNode s) {
        List<Token> name = namePath();
        add(s, nameNode(name.subList(name.get(0).text.equalsIgnoreCase("CURRENTCUBE") ? 1 : 0, name.size() - 1), (short) 75));
        add(s, op("COLUMNS", OP_CLAUSE, nameNode(name.subList(name.size() - 1, name.size()), (short) 77)));
        expect(263, "AS");
        add(s, op("VALUES", OP_CLAUSE, op("ROW", OP_CONSTRUCT, expr())));
        skipOptions();
        return s;
    }

    private MIRStatementNode drop() {
        MIRStatementNode s = stmt(MIRStatementNodeType.DROP, "");
        p++;
        while (!at(338) && !at(360) && !atEnd())
            p++;
        add(s, nameNode(namePath(), (short) 75));
        skipOptions();
        return s;
    }

    private MIRStatementNode call() {
        MIRStatementNode s = stmt(MIRStatementNodeType.CALL, "");
        p++;
        List<Token> name = namePath();
        MIROperationNode f = op(joined(name), OP_FUNCTION);
        for (MIRExpressionNode a : at('(') ? args("") : atEnd() ? new ArrayList<MIRExpressionNode>() : exprList(-1))
            add(f, a);
        add(s, f);
        return s;
    }

    /**
     * CREATE PROCEDURE|FUNCTION name [(arguments)] [RETURN(S) type] [options] [AS|IS] body: a BODY
     * named by the routine holding a DECLARE of its arguments, Oracle's declarations before BEGIN
     * as another DECLARE, then the statements of its body.
     */
    private MIRStatementNode routine() {
        p++;
        MIRStatementNode s = stmt(MIRStatementNodeType.BODY, joined(namePath()));
        MIRStatementNode args = stmt(MIRStatementNodeType.DECLARE, "");
        boolean parens = accept('(');
        if (parens ? !at(')') : nameLike(code()) && !at(367) && !at(368))
            do
                declaration(args);
            while (accept(','));
        if (parens)
            expect(')', "')'");
        add(s, args);
        boolean returns = accept(367) || accept(368);
        int from = p;
        while (!atEnd() && !at(263) && !at(328) && !at(265))
            p++;
        if (returns && p > from)
            add(s, op(text(from, p), OP_TYPE));
        else if (p > from)
            extraOptions.add(text(from, p));
        if ((accept(263) || accept(328)) && options.getLangType() == MIRExpressionLangType.ORACLE && !at(265)) {
            MIRStatementNode locals = stmt(MIRStatementNodeType.DECLARE, "");
            declarations(locals);
            add(s, locals);
        }
        statements(s);
        return s;
    }

    /** BEGIN statements END (or a Java block): a BODY holding its statements. */
    private MIRStatementNode block() {
        MIRStatementNode s = stmt(MIRStatementNodeType.BODY, "");
        p++;
        statements(s, 299);
        expect(299, "END");
        return s;
    }

    /** The statements up to the end of the text or one of the codes, separators skipped. */
    private void statements(MIRStatementNode s, int... ends) {
        while (true) {
            while (at(300) || at(';'))
                p++;
            for (int end : ends)
                if (at(end))
                    return;
            if (at(-1))
                return;
            add(s, statement());
        }
    }

    /**
     * DECLARE: Oracle's block, its declarations up to BEGIN as a DECLARE in a BODY with the block,
     * or a list of variables and cursors.
     */
    private MIRStatementNode declare() {
        boolean block = at(291);
        p++;
        MIRStatementNode d = stmt(MIRStatementNodeType.DECLARE, "");
        if (!block) {
            do
                declaration(d);
            while (accept(','));
            return d;
        }
        declarations(d);
        MIRStatementNode s = stmt(MIRStatementNodeType.BODY, "");
        add(s, d);
        if (!at(265))
            throw error("Expected BEGIN");
        add(s, block());
        return s;
    }

    /** Oracle's declarations, each ended by a separator, up to BEGIN. */
    private void declarations(MIRStatementNode d) {
        while (!at(265) && !at(-1)) {
            declaration(d);
            while (at(300) || at(';'))
                p++;
        }
    }

    /**
     * A variable, argument or cursor: its name (24), then its type as written, its cursor's query
     * or the default value.
     */
    private void declaration(MIRStatementNode d) {
        boolean cursor = accept(287);
        skipModes();
        add(d, nameNode(Arrays.asList(name("a variable name")), (short) 24));
        skipModes();
        cursor |= accept(287);
        accept(263);
        if (cursor) {
            while (!queryStart() && !atEnd())
                p++;
            add(d, query());
            return;
        }
        int from = p;
        for (int depth = 0; !at(-1) && (depth > 0 || !atEnd() && !at(',') && !at(')') && !at(262) && !at(293) && !at('=') && !at(263)); p++)
            depth += at('(') ? 1 : at(')') ? -1 : 0;
        if (p > from)
            add(d, op(text(from, p), OP_TYPE));
        if (accept(262) || accept(293) || accept('='))
            add(d, expr());
    }

    /** IN, OUT, IN OUT and NOCOPY of an argument */
    private void skipModes() {
        while (at(322) || at(350) || at(326) || at(359))
            p++;
    }

    /** SET name = expression */
    private MIRStatementNode set() {
        MIRStatementNode s = stmt(MIRStatementNodeType.SET, "");
        p++;
        add(s, nameNode(namePath(), (short) 77));
        if (!accept('='))
            expect(262, "'='");
        add(s, expr());
        return s;
    }

    /**
     * IF c THEN .. {ELSIF c THEN ..} [ELSE ..] END IF, or IF c statement [ELSE statement]: a
     * BRANCHING holding each condition followed by its statements (a BODY in the first form), then
     * those of ELSE.
     */
    private MIRStatementNode branching() {
        MIRStatementNode s = stmt(MIRStatementNodeType.BRANCHING, "");
        p++;
        add(s, expr());
        if (!accept(380)) {
            add(s, statement());
            int i = p;
            while (toks.get(i).code == 300 || toks.get(i).code == ';')
                i++;
            if (toks.get(i).code == 297) {
                p = i + 1;
                add(s, statement());
            }
            return s;
        }
        while (true) {
            MIRStatementNode then = stmt(MIRStatementNodeType.BODY, "");
            statements(then, 298, 297, 299);
            add(s, then);
            if (!accept(298))
                break;
            add(s, expr());
            expect(380, "THEN");
        }
        if (accept(297)) {
            MIRStatementNode otherwise = stmt(MIRStatementNodeType.BODY, "");
            statements(otherwise, 299);
            add(s, otherwise);
        }
        expect(299, "END IF");
        return s;
    }

    /**
     * WHILE c LOOP .. END LOOP, LOOP .. END LOOP, FOR v IN cursor|(query)|range LOOP .. END LOOP,
     * or WHILE c statement and FORALL v IN range statement: a FOR holding its condition or its
     * variable and what it runs over, then its statements.
     */
    private MIRStatementNode loop() {
        MIRStatementNode s = stmt(MIRStatementNodeType.FOR, "");
        int kind = toks.get(p++).code;
        if (kind == 309) {
            add(s, nameNode(Arrays.asList(name("a loop variable")), (short) 24));
            expect(322, "IN");
            add(s, expr());
            while (!at(332) && !atEnd() && !queryStart() && !at(324) && !at(392) && !at(294))
                p++;
        } else if (kind == 399)
            add(s, expr());
        if (!accept(332)) {
            add(s, statement());
            return s;
        }
        statements(s, 299);
        expect(299, "END LOOP");
        return s;
    }

    /** RETURN [expression] */
    private MIRStatementNode returnStatement() {
        MIRStatementNode s = stmt(MIRStatementNodeType.RETURN, "");
        p++;
        if (!atEnd() && !at(299))
            add(s, expr());
        return s;
    }

    /** FETCH [NEXT FROM] cursor [BULK COLLECT] INTO variables */
    private MIRStatementNode fetch() {
        MIRStatementNode s = stmt(MIRStatementNodeType.FETCH, "");
        p++;
        add(s, nameNode(namePath(), (short) 24));
        if (accept(327))
            add(s, op("INTO", OP_CLAUSE, exprList(-1).toArray(new MIRExpressionNode[0])));
        skipOptions();
        return s;
    }

    /**
     * BTEQ's IMPORT [format] FILE|DDNAME = file, FastLoad's DEFINE fields FILE = file or
     * FastExport's .EXPORT OUTFILE file: an IMPORT or EXPORT of the file, its options skipped.
     */
    private MIRStatementNode file(int type) {
        MIRStatementNode s = stmt(type, "");
        p++;
        while (type == MIRStatementNodeType.IMPORT && !accept(307) && !atEnd())
            p++;
        accept('=');
        add(s, nameNode(namePath(), (short) 75));
        skipOptions();
        return s;
    }

    /** Dynamic SQL, EXECUTE IMMEDIATE text [INTO ..] [USING ..] or EXEC (text): a CALL of its text. */
    private MIRStatementNode execute() {
        MIRStatementNode s = stmt(MIRStatementNodeType.CALL, "");
        MIROperationNode f = op(t().source.replaceAll("\\s+", " ").toUpperCase(), OP_FUNCTION);
        p++;
        add(f, expr());
        add(s, f);
        skipOptions();
        return s;
    }

    /** Skips the phrases up to AS, a query or the end of the statement, as extra options. */
    private void skipOptions() {
        int from = p;
        while (!atEnd() && !at(263) && !queryStart())
            p++;
        if (p > from)
            extraOptions.add(text(from, p));
    }

    /** Column names of a column list or of column definitions. */
    private MIROperationNode columns() {
        MIROperationNode cols = op("COLUMNS", OP_CLAUSE);
        expect('(', "'('");
        do {
            if (at(338) || at(360)) {
                add(cols, nameNode(Arrays.asList(t()), (short) 77));
                p++;
            }
            for (int depth = 0; !at(-1) && (depth > 0 || !at(',') && !at(')')); p++)
                depth += at('(') ? 1 : at(')') ? -1 : 0;
        } while (accept(','));
        expect(')', "')'");
        return cols;
    }

    // ---------------------------------------------------------------- queries

    private boolean queryStart() {
        int i = p;
        while (toks.get(i).code == '(')
            i++;
        int c = toks.get(i).code;
        // WITH starts a query as 'WITH name [(columns)] AS', not as an option such as Teradata's WITH DATA
        return c == 371 || c == 372 || c == 402 && i + 2 < toks.size() && (toks.get(i + 2).code == 263 || toks.get(i + 2).code == '(');
    }

    private MIRStatementNode query() {
        MIROperationNode with = null;
        if (accept(402)) {
            with = op("WITH", OP_CLAUSE);
            do {
                Token n = name("a query name");
                List<MIRExpressionNode> cols = at('(') ? aliasColumns() : new ArrayList<MIRExpressionNode>();
                expect(263, "AS");
                expect('(', "'('");
                MIROperationNode a = op(n.text, OP_ALIAS, subquery(), nameNode(Arrays.asList(n), (short) 24));
                for (MIRExpressionNode c : cols)
                    add(a, c);
                expect(')', "')'");
                add(with, a);
            } while (accept(','));
            if (at(324) || at(379) || at(392) || at(336) || at(294)) {
                // the common tables of an INSERT, UPDATE, MERGE or DELETE, its last clause
                MIRStatementNode dml = statement();
                add(dml, with);
                return dml;
            }
        }
        MIRStatementNode left = queryTerm();
        while (at(389) || at(302) || at(325)) {
            MIRStatementNode u = stmt(MIRStatementNodeType.UNION, t().text.toUpperCase());
            p++;
            accept(356);
            add(u, left);
            add(u, queryTerm());
            left = u;
        }
        if (at(348))
            add(left, orderBy());
        if (accept(373))
            exprList(-1);
        if (with != null) {
            with.setPosition((short) -1);
            left.addExpressionNode(with);
        }
        return left;
    }

    private MIRStatementNode queryTerm() {
        if (accept('(')) {
            MIRStatementNode q = query();
            expect(')', "')'");
            return q;
        }
        return select();
    }

    private MIRStatementNode select() {
        MIRStatementNode s = stmt(MIRStatementNodeType.SELECT, "");
        if (!at(371) && !at(372))
            throw error("Expected SELECT");
        if (code() == 372) {
            p++;
            expect('(', "'('");
            add(s, op("DISTINCT ON", OP_CLAUSE, exprList(')').toArray(new MIRExpressionNode[0])));
            expect(')', "')'");
        } else
            p++;
        while (accept(356))
            ;
        MIROperationNode items = op("SELECT", OP_CLAUSE);
        do
            add(items, selectItem());
        while (accept(','));
        add(s, items);
        if (accept(327))
            add(s, op("INTO", OP_CLAUSE, exprList(-1).toArray(new MIRExpressionNode[0])));
        if (accept(310))
            add(s, from());
        where(s);
        while (true) {
            if (at(377)) {
                String n = t().source.replaceAll("\\s+", " ").toUpperCase();
                p++;
                add(s, op(n, OP_CLAUSE, expr()));
            } else if (accept(314))
                add(s, op("GROUP BY", OP_CLAUSE, exprList(-1).toArray(new MIRExpressionNode[0])));
            else if (accept(315))
                add(s, op("HAVING", OP_CLAUSE, expr()));
            else
                return s;
        }
    }

    private void where(MIRStatementNode s) {
        if (accept(398) || accept(397))
            add(s, op("WHERE", OP_CLAUSE, expr()));
    }

    private MIROperationNode orderBy() {
        p++;
        return op("ORDER BY", OP_CLAUSE, exprList(-1).toArray(new MIRExpressionNode[0]));
    }

    private MIRExpressionNode selectItem() {
        if (accept('*'))
            return op("*", OP_STAR);
        int i = p;
        while ((toks.get(i).code == 338 || toks.get(i).code == 360) && toks.get(i + 1).code == '.')
            i += 2;
        if (i > p && toks.get(i).code == '*') {
            List<Token> q = new ArrayList<>();
            for (; p < i; p += 2)
                q.add(t());
            p++;
            return op("*", OP_STAR, nameNode(q, (short) 75));
        }
        return alias(expr(), true);
    }

    /** Adds the alias that follows, if any; with AS any word may name it. */
    private MIRExpressionNode alias(MIRExpressionNode node, boolean item) {
        Token a = null;
        if (accept(263) || accept(339)) {
            if (!nameLike(code()) && !at(283))
                throw error("Expected an alias");
            a = toks.get(p++);
        } else if (at(338) || at(360))
            a = toks.get(p++);
        if (a == null)
            return node;
        String n = a.code == 338 || a.code == 360 || a.code == 283 ? a.text : a.source;
        MIROperationNode op = op(n, OP_ALIAS, node, nameNode(Arrays.asList(a), (short) 24));
        if (!item && at('('))
            for (MIRExpressionNode c : aliasColumns())
                add(op, c);
        return op;
    }

    private List<MIRExpressionNode> aliasColumns() {
        List<MIRExpressionNode> cols = new ArrayList<>();
        expect('(', "'('");
        do
            cols.add(nameNode(Arrays.asList(name("a column name")), (short) 24));
        while (accept(','));
        expect(')', "')'");
        return cols;
    }

    private MIROperationNode from() {
        MIROperationNode from = op("FROM", OP_CLAUSE);
        add(from, tableRef());
        while (true) {
            if (accept(','))
                add(from, tableRef());
            else if (at(329)) {
                MIROperationNode join = op(t().source.replaceAll("\\s+", " ").toUpperCase(), OP_CLAUSE);
                p++;
                add(join, tableRef());
                if (accept(343))
                    add(join, op("ON", OP_CLAUSE, expr()));
                else if (accept(393)) {
                    expect('(', "'('");
                    MIROperationNode using = op("USING", OP_CLAUSE);
                    do
                        add(using, nameNode(Arrays.asList(name("a column name")), (short) 77));
                    while (accept(','));
                    expect(')', "')'");
                    add(join, using);
                }
                add(from, join);
            } else
                return from;
        }
    }

    private MIRExpressionNode tableRef() {
        MIRExpressionNode r;
        if (at('(')) {
            if (queryStart()) {
                p++;
                r = subquery();
            } else {
                p++;
                r = from();
            }
            expect(')', "')'");
        } else if (at(366)) {
            r = constant(t(), OP_SPECIAL);
            p++;
        } else {
            List<Token> name = namePath();
            r = at('(') ? call(name) : nameNode(name, (short) 75);
        }
        r = alias(r, false);
        while (at(353))
            r = alias(reference(pivot(r)), false);
        return r;
    }

    /**
     * PIVOT (aggregates FOR column IN (values)) or UNPIVOT (column FOR column IN (columns)) after
     * a table reference: a PIVOT statement named by its word holding the reference, a clause of
     * that name with the aggregates or value columns, FOR, IN and the columns passing through (*).
     */
    private MIRStatementNode pivot(MIRExpressionNode source) {
        MIRStatementNode s = stmt(MIRStatementNodeType.PIVOT, t().text.toUpperCase());
        p++;
        while (!at('(') && !atEnd())
            p++;
        add(s, source);
        expect('(', "'('");
        MIROperationNode values = op(s.getName(), OP_CLAUSE);
        do
            add(values, alias(expr(), true));
        while (accept(','));
        add(s, values);
        expect(309, "FOR");
        add(s, op("FOR", OP_CLAUSE, binary(5)));
        expect(322, "IN");
        expect('(', "'('");
        MIROperationNode in = op("IN", OP_CLAUSE);
        do
            add(in, alias(expr(), true));
        while (accept(','));
        add(s, in);
        expect(')', "')'");
        expect(')', "')'");
        add(s, op("*", OP_STAR));
        return s;
    }

    /** The query that follows, under a REFERENCE statement that owns and references it. */
    private MIRStatementNode subquery() {
        return reference(query());
    }

    private static MIRStatementNode reference(MIRStatementNode q) {
        MIRStatementNode ref = stmt(MIRStatementNodeType.REFERENCE, "");
        add(ref, q);
        ref.addReferencedExpressionNode(q);
        return ref;
    }

    // ---------------------------------------------------------------- expressions

    private MIRExpressionNode expr() {
        return binary(1);
    }

    /** Expressions separated by commas, up to (not past) the closing code, or the first that ends */
    private List<MIRExpressionNode> exprList(int close) {
        List<MIRExpressionNode> list = new ArrayList<>();
        if (close >= 0 && at(close))
            return list;
        do
            list.add(expr());
        while (accept(','));
        return list;
    }

    private int precedence(Token t) {
        switch (t.code) {
        case 347:
        case ':':
            return 1;
        case 261:
            return 2;
        case '=':
        case '<':
        case '>':
        case 322:
        case 328:
        case 331:
        case 266:
        case 387:
            return 4;
        case '|':
        case '&':
            return 5;
        case '+':
        case '-':
            return 7;
        case '*':
        case '/':
        case '%':
            return 8;
        case '^':
            return 9;
        case 381:
            return 10;
        case 267:
            return t.text.equals("&&") ? 2 : t.text.equals("||") ? 6 : 4;
        case 345:
            String n = t.text.toUpperCase();
            return n.equals("CONCAT") ? 6 : n.equals("DIV") || n.equals("MOD") ? 8 : n.equals("**") ? 9 : 4;
        case 340:
            int next = la(1);
            return next == 322 || next == 331 || next == 266 ? 4 : 0;
        default:
            return 0;
        }
    }

    private MIRExpressionNode binary(int min) {
        MIRExpressionNode left = unary();
        while (true) {
            int prec = precedence(t());
            if (prec == 0 || prec < min)
                return left;
            boolean not = accept(340);
            Token t = toks.get(p++);
            String name = (not ? "NOT " : "") + t.text.replaceAll("\\s+", " ").toUpperCase();
            if (t.code == 266) {
                MIRExpressionNode lo = binary(prec + 1);
                expect(261, "AND");
                left = op(name, OP_OPERATOR, left, lo, binary(prec + 1));
            } else if (t.code == 322 && at('(')) {
                p++;
                MIROperationNode in = op(name, OP_OPERATOR, left);
                if (queryStart())
                    add(in, subquery());
                else
                    for (MIRExpressionNode e : exprList(')'))
                        add(in, e);
                expect(')', "')'");
                left = in;
            } else if (t.code == 328 && at(341)) {
                left = op(name, OP_OPERATOR, left, constant(toks.get(p++), OP_NULL));
            } else {
                left = op(name, OP_OPERATOR, left, binary(prec + 1));
                if (t.code == 331 && at(338) && t().text.equalsIgnoreCase("ESCAPE")) {
                    p++;
                    add((MIROperationNode) left, primary());
                }
            }
        }
    }

    private MIRExpressionNode unary() {
        Token t = t();
        switch (t.code) {
        case 340:
            p++;
            return op("NOT", OP_PREFIX, binary(3));
        case '-':
        case '+':
        case '~':
        case 387:
            p++;
            return op(t.text, OP_PREFIX, unary());
        case 356:
            p++;
            if (at(310) || at(',') || at(')'))
                return constant(t, OP_SPECIAL);
            return op(t.text.toUpperCase(), OP_PREFIX, binary(5));
        case 304:
            p++;
            expect('(', "'('");
            MIROperationNode exists = op("EXISTS", OP_PREFIX, subquery());
            expect(')', "')'");
            return exists;
        default:
            return postfix(primary());
        }
    }

    private MIRExpressionNode postfix(MIRExpressionNode left) {
        while (true) {
            if (accept(273))
                left = op("CAST", OP_CONSTRUCT, left, type(false));
            else if (at(354)) {
                left = op(t().text.toUpperCase(), OP_POSTFIX, left);
                p++;
            } else if (at(337)) {
                String n = t().text.replaceAll("^[\\s.]+", "");
                p++;
                MIROperationNode m = op(n, OP_FUNCTION, left);
                for (MIRExpressionNode a : args(n))
                    add(m, a);
                left = m;
            } else if (at('[')) {
                p++;
                left = op("[]", OP_OPERATOR, left, expr());
                expect(']', "']'");
            } else if (at('(') && castFollows()) {
                p++;
                left = op("CAST", OP_CONSTRUCT, left, type(true));
                expect(')', "')'");
            } else
                return left;
        }
    }

    private MIRExpressionNode primary() {
        Token t = t();
        switch (t.code) {
        case 278:
            return constant(toks.get(p++), OP_BOOLEAN);
        case 279:
            return constant(toks.get(p++), OP_DATE);
        case 280:
            return constant(toks.get(p++), OP_DECIMAL);
        case 281:
            return constant(toks.get(p++), OP_INTEGER);
        case 282:
            return constant(toks.get(p++), OP_REAL);
        case 283:
            return constant(toks.get(p++), OP_STRING);
        case 341:
            return constant(toks.get(p++), OP_NULL);
        case '(':
            p++;
            MIRExpressionNode e;
            if (queryStart())
                e = subquery();
            else if (at(290) && la(1) == ')') {
                MIROperationNode type = type(false);
                p++;
                return op("CAST", OP_CONSTRUCT, unary(), type);
            } else {
                List<MIRExpressionNode> list = exprList(')');
                e = list.size() == 1 ? list.get(0) : op("ROW", OP_CONSTRUCT, list.toArray(new MIRExpressionNode[0]));
            }
            expect(')', "')'");
            return e;
        case '[': {
            // an MDX set, whose braces the rules code as '[' and ']': a ROW of its members
            p++;
            MIROperationNode set = op("ROW", OP_CONSTRUCT, exprList(']').toArray(new MIRExpressionNode[0]));
            expect(']', "'}'");
            return set;
        }
        case 270:
        case 271:
            return caseExpr();
        case 272: {
            p++;
            expect('(', "'('");
            MIRExpressionNode v = expr();
            expect(263, "AS");
            MIROperationNode cast = op("CAST", OP_CONSTRUCT, v, type(true));
            expect(')', "')'");
            return cast;
        }
        case 285: {
            p++;
            MIROperationNode conv = op("CONVERT", OP_CONSTRUCT);
            expect('(', "'('");
            do
                add(conv, at(290) ? type(false) : expr());
            while (accept(',') || accept(393));
            expect(')', "')'");
            return conv;
        }
        case 316:
        case 317:
        case 318:
            return ifExpr();
        case '?':
        case ':':
            p++;
            String n = t.text;
            if (nameLike(code())) {
                n += t().text;
                p++;
                if (t.code == '?' && accept('?'))
                    n += "?";
            }
            Token param = new Token(338, n, n, t.offset, false);
            return nameNode(Arrays.asList(param), (short) 77);
        case '*':
            p++;
            return op("*", OP_STAR);
        case 366:
        case 354:
            if (la(1) != '(')
                return constant(toks.get(p++), OP_SPECIAL);
            return call(Arrays.asList(toks.get(p++)));
        default:
            if (t.code == 290 && la(1) == 283) {
                p += 2;
                return constant(new Token(279, text(p - 2, p), "", t.offset, false), OP_DATE);
            }
            if (!nameLike(t.code))
                throw error(t.code == -1 ? "Unexpected end of text" : "Unexpected '" + t.source + "'");
            List<Token> name = namePath();
            return at('(') && !castFollows() ? call(name) : nameNode(name, (short) 77);
        }
    }

    /** Teradata's 'name (type)' and 'name (FORMAT ...)' cast the name. */
    private boolean castFollows() {
        return la(1) == 289 || la(1) == 290 && options.getLangType() == MIRExpressionLangType.TERADATA;
    }

    private MIROperationNode call(List<Token> name) {
        String n = joined(name);
        MIROperationNode f = op(n, OP_FUNCTION);
        for (MIRExpressionNode a : args(n))
            add(f, a);
        while (at(351) || at(362) || at(308)) {
            Token w = toks.get(p++);
            MIROperationNode o = op(w.code == 308 ? "FILTER" : w.code == 351 ? "OVER" : w.source.replaceAll("\\s+", " ").toUpperCase(),
                    OP_CONSTRUCT, f);
            if (w.code == 351 && !at('(')) {
                add(o, nameNode(Arrays.asList(name("a window name")), (short) 24));
                f = o;
                continue;
            }
            expect('(', "'('");
            if (w.code == 308) {
                expect(398, "WHERE");
                add(o, op("WHERE", OP_CLAUSE, expr()));
            }
            if (accept(352))
                add(o, op("PARTITION BY", OP_CLAUSE, exprList(-1).toArray(new MIRExpressionNode[0])));
            if (at(348))
                add(o, orderBy());
            if (at(361) || at(370)) {
                MIROperationNode frame = op(toks.get(p++).text.toUpperCase(), OP_CLAUSE);
                boolean between = accept(266);
                add(frame, binary(3));
                if (between) {
                    expect(261, "AND");
                    add(frame, binary(3));
                }
                add(o, frame);
            }
            expect(')', "')'");
            f = o;
        }
        return f;
    }

    /**
     * Arguments in parentheses, separated by commas or by FROM, FOR and ORDER BY; Vertica's USING
     * PARAMETERS name = value, ... ends them with '=' operations of the name as a constant.
     */
    private List<MIRExpressionNode> args(String function) {
        List<MIRExpressionNode> list = new ArrayList<>();
        expect('(', "'('");
        if (accept(')'))
            return list;
        boolean vertica = options.getLangType() == MIRExpressionLangType.VERTICA;
        do {
            if (at('*') && (la(1) == ')' || la(1) == ','))
                list.add(constant(toks.get(p++), OP_SPECIAL));
            else if (function.equalsIgnoreCase("EXTRACT") && list.isEmpty() && la(1) == 310 && nameLike(code()))
                list.add(constant(toks.get(p++), OP_SPECIAL));
            else if (at(348))
                list.add(orderBy());
            else if (vertica && accept(393))
                do {
                    MIROperationNode parameter = constant(name("a parameter name"), OP_SPECIAL);
                    expect('=', "'='");
                    list.add(op("=", OP_OPERATOR, parameter, expr()));
                } while (accept(','));
            else
                list.add(expr());
        } while (accept(',') || accept(310) || accept(309) || at(348) || vertica && at(393));
        expect(')', "')'");
        return list;
    }

    private MIROperationNode caseExpr() {
        p++;
        MIROperationNode c = op("CASE", OP_CONSTRUCT);
        if (!at(396))
            add(c, expr());
        if (!at(396))
            throw error("Expected WHEN");
        while (accept(396)) {
            MIRExpressionNode w = expr();
            expect(380, "THEN");
            add(c, op("WHEN", OP_CONSTRUCT, w, expr()));
        }
        if (accept(297))
            add(c, op("ELSE", OP_CONSTRUCT, expr()));
        expect(299, "END");
        return c;
    }

    /**
     * IF(a, b, c) or IF a THEN b [ELSEIF c THEN d] [ELSE e] [END]. The IF that may also start a
     * statement (316, 318) needs its END, which tells it from the statement; after the tools' IF
     * (317) END is taken where it is there.
     */
    private MIROperationNode ifExpr() {
        boolean statementIf = !at(317);
        p++;
        MIROperationNode f = op("IF", OP_CONSTRUCT);
        if (at('(') && !isIfThen()) {
            for (MIRExpressionNode a : args("IF"))
                add(f, a);
            return f;
        }
        while (true) {
            add(f, expr());
            expect(380, "THEN");
            add(f, expr());
            if (at(297) && la(1) >= 316 && la(1) <= 318)
                p++;
            else if (!at(298))
                break;
            p++;
        }
        if (accept(297))
            add(f, expr());
        if (statementIf || at(299))
            expect(299, "END");
        return f;
    }

    /** Whether the parenthesis after IF closes before a THEN. */
    private boolean isIfThen() {
        int depth = 0, i = p;
        for (; toks.get(i).code != -1; i++) {
            depth += toks.get(i).code == '(' ? 1 : toks.get(i).code == ')' ? -1 : 0;
            if (depth == 0)
                return toks.get(i + 1).code == 380;
        }
        return false;
    }

    /** A data type: its words, parenthesized size and modifiers. */
    private MIROperationNode type(boolean inParens) {
        int from = p;
        if (!nameLike(code()))
            throw error("Expected a data type");
        p++;
        while (true) {
            if (at('(')) {
                for (int depth = 0; !at(-1); p++) {
                    depth += at('(') ? 1 : at(')') ? -1 : 0;
                    if (depth == 0) {
                        p++;
                        break;
                    }
                }
            } else if (at(289) || inParens && nameLike(code()))
                p++;
            else if (inParens && at(',') && la(1) == 289)
                p += 2;
            else
                break;
        }
        return op(text(from, p), OP_TYPE);
    }

    // ---------------------------------------------------------------- names and nodes

    private static boolean nameLike(int code) {
        return code >= 256 && Arrays.binarySearch(RESERVED, code) < 0;
    }

    private Token name(String what) {
        if (!nameLike(code()))
            throw error("Expected " + what);
        return toks.get(p++);
    }

    /** A dotted name; Oracle's 'name@link' puts '@link' before the last part. */
    private List<Token> namePath() {
        List<Token> parts = new ArrayList<>();
        parts.add(name("a name"));
        while (true) {
            if (at('.') && nameLike(la(1))) {
                p++;
                parts.add(toks.get(p++));
            } else if (at(355) && nameLike(la(1))) {
                p++;
                Token link = toks.get(p++);
                parts.add(parts.size() - 1, new Token(338, "@" + partName(link), "@" + link.source, link.offset, link.quoted));
            } else
                return parts;
        }
    }

    private static String partName(Token t) {
        return t.code == 338 || t.code == 360 ? t.text : t.source;
    }

    private static String joined(List<Token> parts) {
        StringBuilder sb = new StringBuilder();
        for (Token t : parts)
            sb.append(sb.length() > 0 ? "." : "").append(partName(t));
        return sb.toString();
    }

    /**
     * An element node: 75 a table (its last part 75), 77 a column (its last part 77, the one
     * before 75), 24 anything else.
     */
    private MIRElementNode nameNode(List<Token> parts, short type) {
        MIRElementNode n = new MIRElementNode();
        n.setName(joined(parts));
        n.setDestinationElementType(type);
        for (int i = 0; i < parts.size(); i++) {
            MIRElementNamePart part = new MIRElementNamePart();
            part.setName(partName(parts.get(i)));
            part.setPosition((short) i);
            part.setQuoted(parts.get(i).quoted);
            int last = parts.size() - 1;
            part.setSourceElementType(type == 24 ? 0 : i == last ? type : type == 77 && i == last - 1 ? (short) 75 : 0);
            n.addElementNamePart(part);
        }
        return n;
    }

    private static MIROperationNode constant(Token t, byte kind) {
        return op(t.code == 283 ? t.text : t.source.isEmpty() ? t.text : t.source, kind);
    }

    private static MIROperationNode op(String name, byte type, MIRExpressionNode... children) {
        MIROperationNode n = new MIROperationNode();
        n.setName(name);
        n.setOperationType(type);
        for (MIRExpressionNode c : children)
            add(n, c);
        return n;
    }

    private static MIRStatementNode stmt(int type, String name) {
        MIRStatementNode s = new MIRStatementNode();
        s.setStatementType(type);
        s.setName(name);
        return s;
    }

    private static void add(MIROperationNode parent, MIRExpressionNode child) {
        child.setPosition((short) parent.getExpressionNodeCount());
        parent.addExpressionNode(child);
    }

    private static void add(MIRStatementNode parent, MIRExpressionNode child) {
        child.setPosition((short) parent.getExpressionNodeByPosition().size());
        parent.addExpressionNode(child);
    }

    // ---------------------------------------------------------------- tokens

    private Token t() {
        return toks.get(p);
    }

    private int code() {
        return toks.get(p).code;
    }

    private int la(int k) {
        return p + k < toks.size() ? toks.get(p + k).code : -1;
    }

    private boolean at(int c) {
        return code() == c;
    }

    private boolean atEnd() {
        return at(-1) || at(300) || at(';');
    }

    private boolean accept(int c) {
        if (!at(c))
            return false;
        p++;
        return true;
    }

    private void expect(int c, String what) {
        if (!accept(c))
            throw error("Expected " + what + (at(-1) ? " at the end" : " instead of '" + t().source + "'"));
    }

    /** The source of tokens from..to-1, a blank between two words. */
    private String text(int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            String s = toks.get(i).source;
            if (sb.length() > 0 && !s.isEmpty() && Character.isLetterOrDigit(sb.charAt(sb.length() - 1))
                    && (Character.isLetterOrDigit(s.charAt(0)) || s.charAt(0) == '\''))
                sb.append(' ');
            sb.append(s);
        }
        return sb.toString();
    }

    private String context(int offset) {
        return src.substring(Math.max(0, offset - 40), Math.min(src.length(), offset + 40)).replaceAll("\\s+", " ").trim();
    }

    private SyntaxError error(String message) {
        Token t = t();
        int line = 1;
        for (int i = 0; i < t.offset && i < src.length(); i++)
            if (src.charAt(i) == '\n')
                line++;
        String where = (t.code == -1 ? "end of text" : t.source) + " (line " + line + ")";
        return new SyntaxError(new MIRParserError(where, message, context(t.offset)));
    }

    private static final class SyntaxError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient MIRParserError error;

        SyntaxError(MIRParserError error) {
            super(error.getMessage(), null, false, false);
            this.error = error;
        }
    }
}
