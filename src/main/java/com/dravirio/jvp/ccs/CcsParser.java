package com.dravirio.jvp.ccs;

import com.dravirio.jvp.data.BooleanValue;
import com.dravirio.jvp.data.IntegerValue;
import com.dravirio.jvp.data.StringValue;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The CcsParser class implements a parser for CCS specification files.
 * It executes definition statements found in the parsed files as they are
 * parsed.
 */
public final class CcsParser implements ProcessSource {

    /** The environment in which definitions are stored. */
    private Environment environment;

    /** The map storing label declarations. */
    private Map labels;

    /**
     * Construct a parser to parse the CCS input from given reader.
     */
    public CcsParser(Reader reader) {
	environment = new Environment();
	labels = new HashMap();
	errorPositions = new int[45];
	expectedList = new Vector();
	expectedKind = -1;
	charStream = new CharStream(reader, 1, 1);
	lexer = new CcsTokenManager(charStream);
	// Starts from an empty sentinel token. Its next is null, so the first peek reads from the
	// lexer.
	currentToken = new Token();
	tokenKind = -1;
	tokenIndex = 0;
	// -1 can never equal a tokenIndex, so no slot counts toward an error until its choice point
	// has run.
	for (int i = 0; i < errorPositions.length; i++)
	    errorPositions[i] = -1;
    }

    /**
     * Parse the entire CCS file. The result is a list consisting of two
     * parts: the list of agent declarations (of type Definition), and at
     * the end the environment containing the values of expressions which
     * were immediately executed.
     */
    public final List parse() throws ParseException {
        Spec globalDefinitions = new Spec();

        List result;

        loop:
            while(true) {
                // A statement keyword keeps the loop going. Any other token ends the loop, and
                // slot 0 is stamped so the end-of-input check can report the keywords.
                switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
                case 39: // 'def'
                case 40: // 'label'
                case 41: // 'let'
                    Definition definition;
                    if ((definition = parseStatement()) != null)
                        globalDefinitions.add(definition);
                    break;
                default:
                    errorPositions[0] = tokenIndex;
                    break loop;
                }
            }
        // Only kind 0 may follow the last statement. Any other token fails here, and slot 0
        // (stamped at this index) adds the statement keywords to the message.
        consumeToken(0);

        /*
         * We've reached the end of the file. We put together the list
         * of definitions included in the file and the new, updated
         * environment. The environment will contain values of all
         * non-definition expressions (strings starting with "let")
         * evaluated along the expressions.
         */
        result = new ArrayList();
        // Callers depend on this order: element 0 is the Spec of definitions and element 1 is the
        // Environment.
        result.add(globalDefinitions);
        result.add(environment);

        return result;
    }

    /**
     * Parse a single statement. We expect a definition (def),
     * a definition statement (let), or a new label declaration
     * in the form as:
     *
     * label L1, L2, ..., Ln;
     */
    private Definition parseStatement() throws ParseException {
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        case 39: // 'def'
            return parseDefinition();
        case 40: // 'label'
            parseLabelDeclarations();
            return null;
        case 41: // 'let'
            parseDefinitionStatement();
            return null;
        }
        errorPositions[1] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
    }

    /**
     * Parse a definition:
     *
     * def D ['(' Id ':' E ',' ... ')'] '=' P
     */
    private Definition parseDefinition() throws ParseException {
        consumeToken(39);

        Token processNameToken =
            consumeToken(71);

        List bindings = null;

        switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            case 36: // '('
                consumeToken(36);
                bindings = parseBindings();
                consumeToken(37);
                break;
            default:
                errorPositions[2] = tokenIndex;
                break;
        }
        // Stamping slot 2 above lets a missing '=' report '(' as expected as well.
        consumeToken(19); // '='
        Process process = parseParallel();

        // Only the parenthesised form yields an IndexedAgentDeclaration. parseBindings requires at
        // least one binding, so def D() = P fails.
        if (bindings != null) {
            return new IndexedAgentDeclaration(processNameToken.image,
                                               bindings,
                                               process);
        }
        return new AgentDeclaration(processNameToken.image, process);
    }

    /**
     * Parse a parallel composition of one or more processes
     * connected by "|".
     */
    private Process parseParallel() throws ParseException {
        // The loosest process operator. a | b | c builds Parallel(Parallel(a, b), c).
        Process a = parseChoice();
        loop:
            while(true) {
                switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
                case 31: // '|'
                    consumeToken(31);
                    Process b = parseChoice();
                    a = new Parallel(a, b);
                    break;
                default:
                    errorPositions[3] = tokenIndex;
                    break loop;
                }
            }
        return a;
    }

    /**
     * Parses a choice expression, consisting of two or more
     * process expressions connected by "+".
     */
    private Process parseChoice() throws ParseException {
        // Left-associative: a + b + c builds Choice(Choice(a, b), c). '+' binds tighter than '|'.
        Process a = parseStrongChoice();
        while(true) {
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            case 29: // '+'
                consumeToken(29);
                Process b = parseStrongChoice();
                a = new Choice(a, b);
                break;
            default:
                errorPositions[4] = tokenIndex;
                return a;
            }
        }
    }

    /**
     * Parse a sequence of prefix constructs joined by the
     * left-associative strong choice "++".
     */
    private Process parseStrongChoice() throws ParseException {
        // Left-associative: a ++ b ++ c builds Choice2(Choice2(a, b), c). This binds tighter than
        // '+' and looser than a prefix.
        Process a = parsePrefix();
        for(;;) {
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[5] = tokenIndex;
                return a;
            case 28: // '++'
                consumeToken(28);
                Process b = parsePrefix();
                a = new Choice2(a, b);
            }
        }
    }

    /**
     * Parse a prefix construct: an action, tau or a delay followed by
     * '.' and a process, or a process without a prefix.
     */
    private Process parsePrefix() throws ParseException {
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        case 14: // '^'
        case 70: // IDEN1
            ActionLabel label = parseLabelUse();
            consumeToken(11);
            // Prefixes nest to the right: a.b.P builds AgentApplication(a, AgentApplication(b,
            // P)).
            Process process = parsePrefix();
            return new AgentApplication(label, process);
        case 17: // '$'
            consumeToken(17);
            label = parseLabelUse();
            consumeToken(11);
            process = parsePrefix();
            AgentApplication agentApplication =
                new AgentApplication(label, process);
            // Same shape as the plain action prefix, except that the node is marked unfolded.
            agentApplication.markUnfolded();
            return agentApplication;
        case 21: // '<'
            consumeToken(21);
            // The delay is parsed at the additive level, not with parseExpression. At the
            // comparison level the closing '>' would be taken as a greater-than operator, and this
            // consume would then fail.
            Expression expression = parseAdditive();
            consumeToken(23); // '>'
            consumeToken(11);
            process = parsePrefix();
            return new TimedPrefix(expression, process);
        // A leading '++' is handled by parsePrimaryProcess as the '++0' form. After a prefix,
        // parseStrongChoice treats '++' as an infix operator instead.
        case 28: // '++'
        case 36: // '('
        case 49: // 'if'
        case 55: // 'sum'
        case 56: // 'ssum'
        case 71: // IDEN2
        case 72: // 0
            return parseRestriction();
        case 38: // 'tau'
            consumeToken(38);
            consumeToken(11);
            process = parsePrefix();
            return new TauPrefix(process);
        case 74: // integer
            // A bare integer delay becomes a constant TimedPrefix. Writing 3.P is the same as
            // writing <3>.P.
            int delay = parseInteger();
            consumeToken(11);
            process = parsePrefix();
            return new TimedPrefix(new Constant(new IntegerValue(delay)),
                                   process);
        }
        errorPositions[6] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
    }

    /**
     * Parse a process optionally followed by a restriction to a
     * list of labels.
     */
    private Process parseRestriction() throws ParseException {
        Process a = parseRelabeling();

        switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
        default:
            errorPositions[7] = tokenIndex;
            break;
        case 18: // '\'
            consumeToken(18);
            consumeToken(32); // '{'
            List labelRefs = parseLabelRefList();
            consumeToken(33); // '}'
            // '\' then '{' with at least one label reference. The referenced labels are the
            // ones wrapped in a Restriction.
            a = new Restriction(a, labelRefs);
            break;
        }
        return a;
    }

    /**
     * Parse a primary process optionally followed by a list of
     * relabeling pairs.
     */
    private Process parseRelabeling() throws ParseException {
        Process a = parsePrimaryProcess();

        switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[8] = tokenIndex;
                break;
            case 34: // '['
                consumeToken(34);
                List relabelings = parseRelabelPairs();
                consumeToken(35);
                // The relabel pairs between '[' and ']' are applied to the primary process. This
                // binds tighter than the '\' form in parseRestriction.
                a = new Relabel(a, relabelings);
                break;
        }
        return a;
    }

    /**
     * Parse a primary process, i.e., an expression that cannot
     * contain a "+" directly without requiring parentheses, and
     * that cannot be followed by any of the = + | ; and similar
     * operators.
     *
     * Implements the following:
     *
     *     '(' P ')'
     *     'if' E 'then' P1 ['else' P2]
     *     Id
     *     Id '(' E ',' ... ',' E ')'
     */
    private Process parsePrimaryProcess() throws ParseException {
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        // '++' followed by '0' yields a NilProcess. A bare '0' yields a Nil instead.
        case 28: // '++'
            consumeToken(28);
            consumeToken(72);
            return new NilProcess();

        case 36: // '('
            consumeToken(36);
            Process process = parseParallel();
            consumeToken(37); // ')'
            return process;

        case 49: // 'if'
            consumeToken(49);
            Expression condition = parseExpression();

            consumeToken(50); // 'then'

            Process then = parseParallel();

            // The then-branch stops before 'else', so in nested ifs an 'else' attaches to the
            // innermost if still open.
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            case 51: // 'else'
                consumeToken(51);
                Process elseProcess = parseParallel();

                return new ConditionalProcess(condition, then, elseProcess);
            default:
                errorPositions[9] = tokenIndex;
                break;
            }

            return new ConditionalProcess(condition, then);

        case 55: // 'sum'
            consumeToken(55);
            consumeToken(36); // '('
            String variable = parseIdentifier();
            consumeToken(12); // ':'
            Expression setExpression = parseExpression();
            consumeToken(13); // ','
            Process body = parseParallel();
            consumeToken(37); // ')'

            return new SumOver(variable, setExpression, body);

        case 56: // 'ssum'
            consumeToken(56);
            consumeToken(36); // '('
            variable = parseIdentifier();
            consumeToken(12); //':'
            setExpression = parseExpression();
            consumeToken(13); // ','
            body = parseParallel();
            consumeToken(37); // ')'

            return new Summation(variable, setExpression, body);

        case 71: // IDEN2
            return parseProcessCall();

        case 72: // 0
            consumeToken(72);
            return new Nil();
        }
        errorPositions[10] = tokenIndex;
        consumeToken(-1);
        throw new ParseException();
    }

    /**
     * Parse a process call.
     */
    private Process parseProcessCall() throws ParseException {
        // Without '(' the call has no argument list. With '(' at least one argument is required,
        // so D() fails.
        Token processNameToken = consumeToken(71);

        switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            case 36: // '('
                consumeToken(36);
                List parameters = parseExpressionList();
                consumeToken(37);

                return new ProcessCall(processNameToken.image,
                                    parameters);
            default:
                errorPositions[11] = tokenIndex;
                break;
        }
        return new ProcessCall(processNameToken.image);
    }

    /**
     * Parse label declarations.
     */
    private void parseLabelDeclarations() throws ParseException {
        consumeToken(40); // 'label'

        while(true) {
            parseLabelDeclaration();
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[12] = tokenIndex;
                break;

            case 13: // ','
                consumeToken(13);
                continue;
            }
            break;
        }
    }

    /**
     * Parse a single label declaration with an optional index and
     * an optional parameter.
     */
    private void parseLabelDeclaration() throws ParseException {
        Expression indexIdentifier = null;
        Expression paramIdentifier = null;

        // grab the label.
        Token nameToken = consumeToken(70);

        Sort sort = new Sort();

        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
            case 27: // '_'
                consumeToken(27);
                indexIdentifier = parsePrimary();
                sort.setIndex(indexIdentifier);
                break;
            default:
                errorPositions[13] = tokenIndex;
                break;
        }
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
            case 36: // '('
                consumeToken(36);
                paramIdentifier = parseExpression();
                consumeToken(37);
                sort.setParam(paramIdentifier);
                break;
            default:
                errorPositions[14] = tokenIndex;
                break;
        }
        // A later declaration of the same name replaces the map entry. Uses parsed before that
        // keep the Sort they looked up at the time.
        labels.put(nameToken.image, sort);
    }

    /**
     * Parse a use of a label (which is either a simple identifier or
     * an identifier preceded by a caret).
     */
    private ActionLabel parseLabelUse() throws ParseException {
        ActionLabel action;

        switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[15] = tokenIndex;
                consumeToken(-1);
                throw new ParseException();

            case 70: // IDEN1
                action = parseInputLabelUse();
                break;
            case 14: // '^'
                action = parseOutputLabelUse();
                break;
        }
        return action;
    }

    /**
     * Called to parse only the identifier-only forms.
     */
    private ActionLabel parseInputLabelUse() throws ParseException {
        Expression indexIdentifier = null;
        VariableReference paramIdentifier = null;

        // grab the label.
        Token nameToken = consumeToken(70);

        // Labels must be declared in an earlier statement. There is no forward reference.
        Sort sort = (Sort)labels.get(nameToken.image);
        if (sort == null)
            throw new ParseException("label '" + nameToken.image +
                                     "' is never declared");

        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        case 27: // '_'
            consumeToken(27);
            indexIdentifier = parsePrimary();
            if (!sort.hasIndex())
                throw new ParseException("label '" + nameToken.image +
                                         "' is used with index " +
                                         "but is not declared as indexed");
            break;
        default:
            errorPositions[16] = tokenIndex;
            break;
        }
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        case 36: // '('
            consumeToken(36);
            // The parameter of an input label must be a plain identifier, so L(x + 1) is rejected
            // here. The ^ form accepts any expression.
            String identifier = parseIdentifier();
            consumeToken(37);
            paramIdentifier =
                new VariableReference(identifier);
            if (!sort.hasParam())
                throw new ParseException("label '" + nameToken.image +
                                     "' is used with parameter " +
                                     "but is not declared as parameterized");
            break;
        default:
            errorPositions[17] = tokenIndex;
            break;
        }

        ActionLabel action;

        // process the invocation now.
        if (sort.hasIndex() && indexIdentifier == null)
            throw new ParseException("label '" + nameToken.image +
                                     "' is used without index " +
                                     "but is declared as indexed");

        // Every mismatch between the use and the declared Sort is rejected. With no parameter the
        // result is an Action; with one it is an IndexedPrefix.
        if (paramIdentifier == null) {
            if (sort.hasParam())
                throw new ParseException("label '" + nameToken.image +
                                     "' is used without parameter " +
                                     "but is declared as parameterized");
            action = new Action(nameToken.image, sort);
        } else
            action = new IndexedPrefix(nameToken.image, sort, paramIdentifier);

        if (indexIdentifier != null)
            action.setIndex(indexIdentifier);
        return action;
    }

    /**
     * Called to parse ^-labels
     */
    private ActionLabel parseOutputLabelUse() throws ParseException {
        Expression indexIdentifier = null;
        Expression paramIdentifier = null;

        consumeToken(14); // '^'

        // grab the label.
        Token nameToken = consumeToken(70);

        Sort sort = (Sort)labels.get(nameToken.image);
        if (sort == null)
            throw new ParseException("label '" + nameToken.image +
                                     "' is never declared");

        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        case 27: // '_'
            consumeToken(27);
            indexIdentifier = parsePrimary();
            if (!sort.hasIndex())
                throw new ParseException("label '" + nameToken.image +
                                         "' is used with index " +
                                         "but is not declared as indexed");
            break;
        default:
            errorPositions[18] = tokenIndex;
            break;
        }
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        case 36: // '('
            consumeToken(36);
            paramIdentifier = parseExpression();
            consumeToken(37);
            if (!sort.hasParam())
                throw new ParseException("label '" + nameToken.image +
                                     "' is used with parameter " +
                                     "but is not declared as parameterized");
            break;
        default:
            errorPositions[19] = tokenIndex;
            break;
        }

        ActionLabel action;

        // process the invocation now.
        if (sort.hasIndex() && indexIdentifier == null)
            throw new ParseException("label '" + nameToken.image +
                                     "' is used without index " +
                                     "but is declared as indexed");
        if (paramIdentifier == null) {
            if (sort.hasParam())
                throw new ParseException("label '" + nameToken.image +
                                         "' is used without parameter " +
                                         "but is declared as parameterized");
            // With no parameter the result is a CoAction; with one it is an OutputPrefix.
            action = new CoAction(nameToken.image, sort);
        } else
            action = new OutputPrefix(nameToken.image, sort, paramIdentifier);

        if (indexIdentifier != null)
            action.setIndex(indexIdentifier);
        return action;
    }

    /**
     * Parse a label reference.
     */
    private IndexedLabel parseLabelRef() throws ParseException {
        Expression indexIdentifier = null;
        Expression paramIdentifier = null;

        // grab the label.
        Token nameToken =
            consumeToken(70);

        Sort sort = (Sort)labels.get(nameToken.image);
        if (sort == null)
            throw new ParseException("label '" + nameToken.image +
                                     "' is never declared");
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        default:
            errorPositions[20] = tokenIndex;
            break;
        case 27: // '_'
            consumeToken(27);
            // An index in a label reference takes a full expression. In a label use, parsePrimary
            // limits it to a primary, so a compound index there needs parentheses.
            indexIdentifier =
                parseExpression();
            if (!sort.hasIndex())
                throw new ParseException("label '" + nameToken.image +
                                         "' is used with index " +
                                         "but is not declared as indexed");
            break;
        }
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        case 36: // '('
            consumeToken(36);
            paramIdentifier = parseExpression();
            consumeToken(37);
            if (!sort.hasParam())
                throw new ParseException("label '" + nameToken.image +
                                     "' is used with parameter " +
                                     "but is not declared as parameterized");
            break;
        default:
            errorPositions[21] = tokenIndex;
            break;
        }

        return new IndexedLabel(nameToken.image,
                                indexIdentifier, paramIdentifier,
                                sort);
    }

    /**
     * Parse a comma-separated list of label references.
     *
     * LabelRef ',' ...
     */
    private List parseLabelRefList() throws ParseException {
        IndexedLabel first = parseLabelRef();

        List result = new ArrayList();
        result.add(first);

        while(true) {
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[22] = tokenIndex;
                return result;

            case 13: // ','
                consumeToken(13);
                first = parseLabelRef();
                result.add(first);
                break;
            }
        }
    }

    /**
     * Parse a list of label pairs in the form used to rename
     * any set of actions in CCS.
     *
     * LabelRef '->' LabelRef ',' ...
     */
    private List parseRelabelPairs() throws ParseException {
        // grab the label.
        IndexedLabel l1 = parseLabelRef();

        consumeToken(15);

        // grab the label.
        IndexedLabel l2 = parseLabelRef();

        List result = new ArrayList();
        // For a pair written l1 -> l2, the Relabeling receives l2 first and l1 second.
        result.add(new Relabeling(l2, l1));

        while(true) {
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[23] = tokenIndex;
                return result;

            case 13: // ','
                consumeToken(13);

                // grab the label.
                l1 = parseLabelRef();

                consumeToken(15);

                l2 = parseLabelRef();

                result.add(new Relabeling(l2, l1));
                break;
            }
        }
    }

    /**
     * Parse a definition statement, i.e.: "let id = expr". The result
     * of the statement parsed here is bound to the value of the
     * expression, and put into the parser's internal environment
     * to be returned at the end.
     */
    private void parseDefinitionStatement() throws ParseException {
        consumeToken(41);

        String identifier = parseIdentifier();

        consumeToken(19); // '='

        Expression expression = parseExpression();

        // A let is evaluated during parsing. It can see only bindings made by earlier lets, and a
        // later let with the same name rebinds it in the environment.
        environment.bind(identifier, expression.evaluate(environment));
    }

    /**
     * Parse an expression: one or more conjunctions connected by
     * logical "or".
     */
    private Expression parseExpression() throws ParseException {
        // '||' is the loosest expression operator and '&&' binds tighter. Both group to the left.
        Expression a = parseConjunction();
        while(true) {
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[24] = tokenIndex;
                return a;

            case 46: // '||'
                consumeToken(46);
                Expression b = parseConjunction();
                a = new BinaryExpression(a, BinaryOperator.OR, b);
                break;
            }
        }
    }

    /**
     * Parse a conjunction: one or more negation terms connected by
     * logical "and".
     */
    private Expression parseConjunction() throws ParseException {
        Expression a = parseNegation();
        while(true) {
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[25] = tokenIndex;
                return a;

            case 45: // '&&'
                consumeToken(45);
                Expression b = parseNegation();
                a = new BinaryExpression(a, BinaryOperator.AND, b);
                break;
            }
        }
    }

    /**
     * Parse a comparison term optionally preceded by a negation.
     */
    private Expression parseNegation() throws ParseException {
        // At most one '!' is taken here, and it negates the whole comparison: !a = b means !(a =
        // b). "!!a" fails, because parseUnary does not accept '!'; write !(!a) instead.
        boolean isNegation = false;
        switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
        default:
            errorPositions[26] = tokenIndex;
            break;
        case 44: // '!'
            consumeToken(44);
            isNegation = true;
        }
        Expression expression = parseComparison();
        if (isNegation)
            return new NotExpression(expression);
        return expression;
    }

    /**
     * Parse a comparison term: additive terms connected by
     * comparison operators.
     */
    private Expression parseComparison() throws ParseException {
        Expression a = parseAdditive();

        // Comparisons chain to the left: a < b < c builds the comparison of (a < b) with c.
        while(true) {
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[27] = tokenIndex;
                return a;

            case 19: // '='
            case 20: // '!='
            case 21: // '<'
            case 22: // '<='
            case 23: // '>'
            case 24: // '>='
                ComparisonOperator comparisonOperator = parseComparisonOp();
                Expression b = parseAdditive();
                a = new ComparisonExpression(a, comparisonOperator, b);
                break;
            }
        }
    }

    /**
     * Parse an additive term:
     *
     * M1 + M2 - M3 + ...
     */
    private Expression parseAdditive() throws ParseException {
        // '+', '-', '%' and '/' share one precedence level and group to the left: 8 - 2 / 2
        // evaluates as (8 - 2) / 2 = 3.
        Expression a = parseTupleIndex();
        while(true) {
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[28] = tokenIndex;
                return a;

            case 29: // '+'
            case 30: // '-'
            case 47: // '%'
            case 48: // '/'
                BinaryOperator operator = parseAdditiveOp();
                Expression b = parseTupleIndex();
                a = new BinaryExpression(a, operator, b);
                break;
            }
        }
    }

    /**
     * Parse a sequence of unary terms joined by tuple indexing.
     */
    private Expression parseTupleIndex() throws ParseException {
        // '#' binds tighter than the arithmetic operators and groups to the left: a#i#j builds
        // TupleIndex(TupleIndex(a, i), j).
        Expression a = parseUnary();
        while(true) {
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[29] = tokenIndex;
                return a;

            case 16: // '#'
                consumeToken(16);
                Expression b = parseUnary();

                a = new TupleIndex(a, b);
                break;
            }
        }
    }

    /**
     * Parse a unary term. This can be either a local variable, a constant,
     * a parenthesized expression, a tuple, a set, an iteration, or a
     * function with a parameter list:
     *
     * FN '(' [E, ...] ')
     */
    private Expression parseUnary() throws ParseException {
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        default:
            errorPositions[30] = tokenIndex;
            consumeToken(-1);
            throw new ParseException();

        case 36: // '('
        case 42: // 'true'
        case 43: // 'false'
        case 70: // IDEN1
        case 71: // IDEN2
        case 72: // 0
        case 74: // integer
        case 75: // STRING
            return parsePrimary();

        // '<<' and '>>' build a TupleLiteral. '[' and ']' build a TupleExpression. Both allow an
        // empty element list.
        case 9: // '<<'
            consumeToken(9);
            List expressions = parseOptionalArgs();
            consumeToken(10);
            return new TupleLiteral(expressions);

        case 34: // '['
            consumeToken(34);
            expressions = parseOptionalArgs();
            consumeToken(35);
            return new TupleExpression(expressions);

        case 32: // '{'
            return parseSetLiteral();

        case 52: // 'iterate'
            consumeToken(52);
            consumeToken(36); // '('
            Expression start = parseExpression();
            consumeToken(13); // ','
            consumeToken(26);
            String variable = parseIdentifier();
            consumeToken(25);
            Expression expression = parseExpression();
            consumeToken(37); //')'
            return new Iteration(start, variable, expression);

        /**
         * This is where all functions are parsed.
         */
        case 53: // 'update'
        case 57: // 'range'
        case 58: // 'power'
        case 59: // 'seqs'
        case 60: // 'union'
        case 61: // 'product'
        case 62: // 'diff'
        case 63: // 'member'
        case 64: // 'size'
        case 65: // 'cons'
        case 66: // 'head'
        case 67: // 'tail'
        case 68: // 'append'
        case 69: // 'length'
            FunctionName functionName = parseFunctionName();
            consumeToken(36); // '('
            // Calls take a non-empty list, so a zero-argument call like size() does not parse.
            expressions = parseExpressionList();
            consumeToken(37); //')'
            // A negative arity accepts any argument count. Otherwise the count must match exactly;
            // for example, arity 2 given 3 arguments throws.
            if (functionName.arity() >= 0 &&
                functionName.arity() != expressions.size()) {
                throw
                    new ParseException("function '" + functionName.name() +
                                       "' requires " + functionName.arity() +
                                       " arguments, but given " +
                                       expressions.size());
            }
            return new FunctionCall(functionName, expressions);
        }
    }

    /**
     * Parse a set: either an explicit, possibly empty list of elements
     * or a set comprehension.
     */
    private Expression parseSetLiteral() throws ParseException {
        consumeToken(32); // '{'
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        default:
            errorPositions[34] = tokenIndex;
            consumeToken(-1);
            throw new ParseException();

        case 33: // '}'
            consumeToken(33);
            return new SetLiteral();

        case 9: // '<<'
        case 32: // '{'
        case 70: // IDEN1
        case 71: // IDEN2
        case 72: // 0
        case 74: // integer
        case 75: // STRING
        case 34: // '['
        case 44: // '!'
        case 52: // 'iterate'
        case 53: // 'update'
        case 57: // 'range'
        case 58: // 'power'
        case 59: // 'seqs'
        case 60: // 'union'
        case 61: // 'product'
        case 62: // 'diff'
        case 63: // 'member'
        case 64: // 'size'
        case 65: // 'cons'
        case 66: // 'head'
        case 67: // 'tail'
        case 68: // 'append'
        case 69: // 'length'
        case 36: // '('
        case 42: // 'true'
        case 43: // 'false'
            // This case list must match the tokens that can start an expression. A token missing
            // here makes a valid set element a syntax error.
            Expression first = parseExpression();

            List elements = new ArrayList();
            elements.add(first);
            Expression expression = new SetLiteral(elements);

            switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
            case 12: // ':'
            case 13: // ','
            case 31: // '|'
                switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
                // The set comprehension with the variable before ':'. The first expression must be
                // a VariableReference, and that check runs only after the whole form is parsed.
                // Parsing takes the form first, ':', a set, '|', a condition; the arguments passed
                // are first, the condition, the variable's name and the set.
                case 12: { // ':'
                    // set comprehension with the variable before ':'
                    consumeToken(12);
                    Expression set = parseExpression();
                    consumeToken(31); // '|'
                    Expression condition = parseExpression();
                    if (!(first instanceof VariableReference))
                        throw
                            new ParseException("expression '" + first +
                                               "' before ':' in a set " +
                                               "comprehension must be a variable");
                    expression = new PowerSetComprehension(first, condition,
                                            ((VariableReference)first).getName(),
                                            set);
                    consumeToken(33); // '}'
                    return expression;
                }
                case 13: { // ','
                    consumeToken(13);
                    List moreElements = parseOptionalArgs();
                    // parseOptionalArgs returns a new list each time, so the first element is
                    // inserted at the front of it. A trailing comma with nothing after it gives
                    // just the one element.
                    moreElements.add(0, first);
                    expression = new SetLiteral(moreElements);
                    consumeToken(33); // '}'
                    return expression;
                }
                case 31: { // '|'
                    consumeToken(31);
                    Expression el = parseExpression();
                    String variable = null;
                    switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
                        case 54: // 'in'
                            consumeToken(54);
                            variable = parseIdentifier();
                            break;
                        default:
                            errorPositions[31] = tokenIndex;
                            break;
                    }
                    consumeToken(12); // ':'
                    Expression set = parseExpression();
                    // With 'in', the first expression goes first, the expression after '|' is
                    // passed as the condition, and the identifier after 'in' is passed as the
                    // variable name.
                    if (variable != null) {
                        expression = new PowerSetComprehension(first, el, variable,
                                                                set);
                        consumeToken(33); // '}'
                        return expression;
                    }
                    if (!(el instanceof VariableReference))
                        throw
                            new ParseException("expression '" + el + "' before ':' in a set " +
                                               "comprehension must be a variable");
                    // Without 'in', the expression after '|' must be a variable. The condition is
                    // the constant true, so every member of the set is kept.
                    expression = new PowerSetComprehension(first,
                                            new Constant(new BooleanValue(true)),
                                            ((VariableReference)el).getName(),
                                            set);
                    consumeToken(33); // '}'
                    return expression;
                }
                default:
                    errorPositions[32] = tokenIndex;
                    consumeToken(-1);
                    throw new ParseException();
                }
            default:
                errorPositions[33] = tokenIndex;
                break;
            }
            // The element is not followed by ':', ',' or '|', so the set has exactly one element.
            consumeToken(33); // '}'
            return expression;
        }
    }

    /**
     * Parse a function name:
     *
     *   'update' | 'range' | 'power' | 'seqs' | 'union '| 'product' |
     *   'diff' | 'member' | 'size' | 'cons' | 'head' | 'tail' |
     *   'append' | 'length'
     */
    private FunctionName parseFunctionName() throws ParseException {
        // Each keyword maps to exactly one FunctionName. Any other token fails and stamps slot 35
        // so the message lists the names.
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        default:
            errorPositions[35] = tokenIndex;
            consumeToken(-1);
            throw new ParseException();

        case 68: // 'append'
            consumeToken(68);
            return FunctionName.APPEND;

        case 65: // 'cons'
            consumeToken(65);
            return FunctionName.CONS;

        case 62: // 'diff'
            consumeToken(62);
            return FunctionName.DIFF;

        case 64: // 'size'
            consumeToken(64);
            return FunctionName.SIZE;

        case 66: // 'head'
            consumeToken(66);
            return FunctionName.HEAD;

        case 63: // 'member'
            consumeToken(63);
            return FunctionName.MEMBER;

        case 69: // 'length'
            consumeToken(69);
            return FunctionName.LENGTH;

        case 57: // 'range'
            consumeToken(57);
            return FunctionName.RANGE;

        case 61: // 'product'
            consumeToken(61);
            return FunctionName.PRODUCT;

        case 58: // 'power'
            consumeToken(58);
            return FunctionName.POWER;

        case 67: // 'tail'
            consumeToken(67);
            return FunctionName.TAIL;

        case 60: // 'union'
            consumeToken(60);
            return FunctionName.UNION;

        case 53: // 'update'
            consumeToken(53);
            return FunctionName.UPDATE;

        case 59: // 'seqs'
            consumeToken(59);
            return FunctionName.SEQS;
        }
    }

    /**
     * Parse comparison operators.
     */
    private ComparisonOperator parseComparisonOp() throws ParseException {
        switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[36] = tokenIndex;
                consumeToken(-1);
                throw new ParseException();

            case 23: // '>'
                consumeToken(23);
                return ComparisonOperator.GREATER;
            case 22: // '<='
                consumeToken(22);
                return ComparisonOperator.LESSEQ;
            case 24: // '>='
                consumeToken(24);
                return ComparisonOperator.GREATEREQ;
            case 19: // '='
                consumeToken(19);
                return ComparisonOperator.EQUAL;
            case 20: // '!='
                consumeToken(20);
                return ComparisonOperator.NOTEQUAL;
            case 21: // '<'
                consumeToken(21);
                return ComparisonOperator.LESS;
        }
    }

    /**
     * Parse additive operators.
     */
    private BinaryOperator parseAdditiveOp() throws ParseException {
        switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[37] = tokenIndex;
                consumeToken(-1);
                throw new ParseException();

            case 47: // '%'
                consumeToken(47);
                return BinaryOperator.MOD;
            case 48: // '/'
                consumeToken(48);
                return BinaryOperator.DIV;
            case 29: // '+'
                consumeToken(29);
                return BinaryOperator.PLUS;
            case 30: // '-'
                consumeToken(30);
                return BinaryOperator.MINUS;
        }
    }

    /**
     * Parse a low-level expression. This refers to any value or
     * expression that cannot be further simplified without binding
     * it to "()" or set expression.
     */
    private Expression parsePrimary() throws ParseException {
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        default:
            errorPositions[38] = tokenIndex;
            consumeToken(-1);
            throw new ParseException();

        // Either identifier kind becomes a VariableReference. Whether the name is bound is not
        // checked while parsing.
        case 70: // IDEN1
        case 71: // IDEN2
            String variable = parseIdentifier();
            return new VariableReference(variable);

        case 72: // 0
        case 74: // integer
            int value = parseInteger();
            return new Constant(new IntegerValue(value));

        case 42: // 'true'
        case 43: // 'false'
            boolean flag = parseBoolean();
            return new Constant(new BooleanValue(flag));

        case 75: // STRING
            Token token = consumeToken(75);
            // Drops the first and last characters of the image and keeps the rest as is. The image
            // "ab" including its quotes, 4 characters long, becomes ab.
            return new Constant(new StringValue(
                token.image.substring(1, token.image.length() - 1)));

        case 36: // '('
            consumeToken(36);
            Expression expression = parseExpression();
            consumeToken(37);
            return expression;
        }
    }

    /**
     * Parse a possibly empty comma-separated list of expressions.
     */
    private List parseOptionalArgs() throws ParseException {
        // An empty list is allowed only when the next token cannot start an expression. This case
        // list must stay in step with parseUnary and parseNegation.
        switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
        case 34: // '['
        case 9: // '<<'
        case 32: // '{'
        case 74: // integer
        case 44: // '!'
        case 36: // '('
        case 42: // 'true'
        case 43: // 'false'
        case 52: // 'iterate'
        case 53: // 'update'
        case 57: // 'range'
        case 58: // 'power'
        case 59: // 'seqs'
        case 60: // 'union'
        case 61: // 'product'
        case 62: // 'diff'
        case 63: // 'member'
        case 64: // 'size'
        case 65: // 'cons'
        case 66: // 'head'
        case 67: // 'tail'
        case 68: // 'append'
        case 69: // 'length'
        case 70: // IDEN1
        case 71: // IDEN2
        case 72: // 0
        case 75: // STRING_LITERAL
            return parseExpressionList();
        }
        errorPositions[39] = tokenIndex;
        // Returns a new mutable list, which callers may add to.
        return new ArrayList();
    }

    /**
     * Parse a non-empty comma-separated list of expressions.
     */
    private List parseExpressionList() throws ParseException {
        // At least one expression is required. Commas separate the items, and a trailing comma
        // fails in parseExpression.
        Expression expression = parseExpression();
        List expressionList = new ArrayList();
        expressionList.add(expression);
loop:   while(true) {
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[40] = tokenIndex;
                break loop;

            case 13: // ','
                consumeToken(13);
                expression = parseExpression();
                expressionList.add(expression);
                break;
            }
        }
        return expressionList;
    }

    /**
     * Parse a list of field bindings, each of the form "VAR : EXPR", and
     * separated by commas.
     */
    private List parseBindings() throws ParseException {
        // Each binding is an identifier, ':', then a type expression, wrapped as a
        // TypedBinding. Names are not checked for duplicates.
        List bindings = new ArrayList();
        String identifier = parseIdentifier();
        consumeToken(12);
        Expression expression = parseExpression();
        bindings.add(new TypedBinding(new VariableReference(identifier),
                                      expression));
        while(true) {
            switch (tokenKind < 0 ? nextTokenKind() : tokenKind) {
            default:
                errorPositions[41] = tokenIndex;
                break;
            case 13: // ','
                consumeToken(13);
                identifier = parseIdentifier();
                consumeToken(12);
                expression = parseExpression();
                bindings.add(new TypedBinding(new VariableReference(identifier),
                                              expression));
                continue;
            }
            break;
        }
        return bindings;
    }

    /**
     * Parse a boolean value literal.
     */
    private boolean parseBoolean() throws ParseException {
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        default:
            errorPositions[42] = tokenIndex;
            consumeToken(-1);
            throw new ParseException();

        case 42: // 'true'
            consumeToken(42);
            return true;
        case 43: // 'false'
            consumeToken(43);
            return false;
        }
    }

    /**
     * Parse an integer value.
     */
    private int parseInteger() throws ParseException {
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        default:
            errorPositions[43] = tokenIndex;
            consumeToken(-1);
            throw new ParseException();

        // Kind 72 is the literal 0, so it reads as the integer 0 here and as Nil in process
        // position.
        case 72: // 0
            consumeToken(72);
            return 0;

        case 74: // integer
            Token token = consumeToken(74);
            // Integer.parseInt throws NumberFormatException rather than ParseException for a
            // literal beyond the int range, such as 2147483648.
            return Integer.parseInt(token.image);
        }
    }

    /**
     * Parse an atom.
     */
    private String parseIdentifier() throws ParseException {
        Token token;
        // Both identifier kinds are accepted. Kind 71 also begins process calls, and kind 70 also
        // begins labels.
        switch(tokenKind < 0 ? nextTokenKind() : tokenKind) {
        default:
            errorPositions[44] = tokenIndex;
            consumeToken(-1);
            throw new ParseException();

        case 70: // IDEN1
            token = consumeToken(70);
            break;
        case 71: // IDEN2
            token = consumeToken(71);
            break;
        }
        return token.image;
    }

    /** Generated Token Manager. */
    public CcsTokenManager lexer;
    /** Current token. */
    public Token currentToken;
    /** Next token. */
    public Token peekedToken;
    /** Instance of CharStream. */
    CharStream charStream;
    /** Cached value of nextTokenKind(). */
    private int tokenKind;
    /**
     * Count of tokens consumed so far. It serves as the timestamp for errorPositions.
     */
    private int tokenIndex;
    /**
     * One slot per choice point, indexed 0 to 44. Each records the tokenIndex at which that point
     * last fell to its default branch. A new choice point needs a new slot in the constructor's
     * array and in all three firstSet tables.
     */
    private final int[] errorPositions;
    private static int[] firstSetA;
    private static int[] firstSetB;
    private static int[] firstSetC;
    private Vector expectedList;
    private int[] currentSequence;
    /**
     * The kind requested by the last failed consumeToken, or -1 when there is none.
     */
    private int expectedKind;

    static {
	// The tables must be filled before any error is generated. Because they are static, all parser
	// instances share them.
	initFirstSetA();
	initFirstSetB();
	initFirstSetC();
    }

    /**
     * Consume the next token if it matches expected token type.
     * Generates exception otherwise.
     */
    private final Token consumeToken(int requestedType)
	throws ParseException {

	// The cursor is saved so that a mismatch leaves the position unchanged. The token that was
	// read stays linked after the saved token, so it is not lexed again.
	Token savedToken = currentToken;
	if (currentToken.next != null)
	    currentToken = currentToken.next;
	else
	    currentToken = currentToken.next =
		lexer.getNextToken();
	// Clears the cached lookahead. The next "tokenKind < 0 ? nextTokenKind() : tokenKind" then
	// peeks past the token just consumed.
	tokenKind = -1;
	if (currentToken.kind == requestedType) {
            // tokenIndex advances only on a successful match. errorPositions stamps therefore
            // compare equal exactly when no token was consumed between the stamp and the failure.
            tokenIndex++;
	    return currentToken;
        }

	// restore position
	currentToken = savedToken;

	// Records the requested kind so generateParseError adds it to the expected set. A request of
	// -1 is not a token kind, so on that path only the recorded choice points are reported.
	expectedKind = requestedType;
        throw generateParseError();
    }
 	
    /**
     * Peeks one token without consuming it. A newly lexed token is linked as currentToken.next so
     * that consumeToken reuses it. The kind is also cached in tokenKind until the next consume.
     */
    private final int nextTokenKind() {
	peekedToken = currentToken.next;
	if (peekedToken == null) {
	    return
		(tokenKind =
		 (currentToken.next = lexer.getNextToken()).kind);
	}
	return (tokenKind = peekedToken.kind);
    }

    /**
     * Builds the exception for a failed match. The expected-token set combines the kind that
     * consumeToken asked for with every choice point whose recorded position equals the current
     * tokenIndex. Those are the alternatives tried at this token before the failure.
     */
    private ParseException generateParseError() {
	expectedList.removeAllElements();
	boolean[] expectedTokens = new boolean[tokenImages.length];
	if (expectedKind >= 0)  {
	    expectedTokens[expectedKind] = true;
	    // Reset so that a later error does not report this kind again.
	    expectedKind = -1;
	}
	// Only slots stamped at the current token count. A slot stamped at an earlier token is stale
	// and adds nothing. The -1 set in the constructor never matches, because tokenIndex starts at
	// 0.
	for (int i = 0; i < errorPositions.length; i++) {
	    if (errorPositions[i] != tokenIndex)
		continue;
	    // Each slot's expected kinds are spread over three 32-bit masks: bit j of firstSetA marks
	    // kind j, of firstSetB kind 32+j, and of firstSetC kind 64+j. expectedTokens holds 76
	    // kinds, so firstSetC may only use bits 0 to 11. A higher bit would index past the array.
	    for (int j = 0; j < 32; j++) {
		if ((firstSetA[i] & (1 << j)) != 0)
		    expectedTokens[j] = true;
		if ((firstSetB[i] & (1 << j)) != 0)
		    expectedTokens[32 + j] = true;
		if ((firstSetC[i] & (1 << j)) != 0)
		    expectedTokens[64 + j] = true;
	    }
	}
	for (int i = 0; i < tokenImages.length; i++) {
	    if (!expectedTokens[i]) continue;
	    // Each expected kind becomes a one-element sequence, added in ascending kind order.
	    currentSequence = new int[1];
	    currentSequence[0] = i;
	    expectedList.addElement(currentSequence);
	}
	int[][] exceptionTokenSequences =
	    new int[expectedList.size()][];
	for (int i = 0; i < expectedList.size(); i++)
	    exceptionTokenSequences[i] =
		(int[])expectedList.elementAt(i);
	return new ParseException(currentToken, exceptionTokenSequences, tokenImages);
    }

    private static void initFirstSetA() {
	int[] set =  new int[45];
	set[3] = 0x80000000;
	set[4] = 0x20000000;
	set[5] = 0x10000000;
	set[6] = 0x10224000;
	set[7] = 0x40000;
	set[10] = 0x10000000;
	set[12] = 0x2000;
	set[13] = 0x8000000;
	set[15] = 0x4000;
	set[16] = 0x8000000;
	set[18] = 0x8000000;
	set[20] = 0x8000000;
	set[22] = 0x2000;
	set[23] = 0x2000;
	set[27] = 0x1f80000;
	set[28] = 0x60000000;
	set[29] = 0x10000;
	set[30] = 0x200;
	set[32] = 0x80003000;
	set[33] = 0x80003000;
	set[34] = 0x200;
	set[36] = 0x1f80000;
	set[37] = 0x60000000;
	set[39] = 0x200;
	set[40] = 0x2000;
	set[41] = 0x2000;
	firstSetA = set;
    }

    private static void initFirstSetB() {
	int[] set =  new int[45];
	set[0] = 0x380;
	set[1] = 0x380;
	set[2] = 0x10;
	set[6] = 0x1820050;
	set[8] = 0x4;
	set[9] = 0x80000;
	set[10] = 0x1820010;
	set[11] = 0x10;
	set[14] = 0x10;
	set[17] = 0x10;
	set[19] = 0x10;
	set[21] = 0x10;
	set[24] = 0x4000;
	set[25] = 0x2000;
	set[26] = 0x1000;
	set[28] = 0x18000;
	set[30] = 0xfe300c15;
	set[31] = 0x400000;
	set[34] = 0xfe301c17;
	set[35] = 0xfe200000;
	set[37] = 0x18000;
	set[38] = 0xc10;
	set[39] = 0xfe301c15;
	set[42] = 0xc00;
	firstSetB = set;
    }

    private static void initFirstSetC() {
	int[] set =  new int[45];
	set[6] = 0x5c0;
	set[10] = 0x180;
	set[15] = 0x40;
	set[30] = 0xdff;
	set[34] = 0xdff;
	set[35] = 0x3f;
	set[38] = 0xdc0;
	set[39] = 0xdff;
	set[43] = 0x500;
	set[44] = 0xc0;
	firstSetC = set;
    }
}
