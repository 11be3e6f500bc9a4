package com.vallaza.xam.vim.query;

/**
 * One factor of a parsed query: a field name, an operator and the expression it applies. The
 * level-2 operators are 150 contains, 151 before, 152 after and 153 within.
 */
public class ParsedFactorNode {

    private String m_property;
    private int m_operator;
    private ParsedExpression m_expression;

    public ParsedFactorNode( String property, int operator, ParsedExpression expression ) {
        m_property = property;
        m_operator = operator;
        m_expression = expression;
    }

    public String getProperty() {
        return m_property;
    }

    public int getOperator() {
        return m_operator;
    }

    public ParsedExpression getExpression() {
        return m_expression;
    }
}
