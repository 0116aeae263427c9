/*
 * Stand-in for the maker's commons library, which is not served: only what this project calls.
 */
package org.zenritec.commons.util.expression;

import org.springframework.expression.Expression;
import org.springframework.expression.spel.standard.SpelExpressionParser;

public final class SpelExpressions {

    private static final SpelExpressionParser PARSER = new SpelExpressionParser();

    private SpelExpressions() {
    }

    public static Expression parseExpression(String expression) {
        return PARSER.parseExpression(expression);
    }
}
