package com.vallaza.xam.vim.query;

/**
 * The operand side of a parsed query factor. For the level-2 operators the literal is a Vector of
 * the operands.
 */
public class ParsedExpression {

    private Object m_literal;

    public ParsedExpression( Object literal ) {
        m_literal = literal;
    }

    public Object getLiteral() {
        return m_literal;
    }
}
