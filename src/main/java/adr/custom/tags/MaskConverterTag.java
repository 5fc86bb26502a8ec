/*
 * JSP tag handler that creates a MaskConverter and configures it from the tag's attributes. The
 * container stores the attribute expressions through the setters. doStartTag gives the base tag
 * the shared converter-id expression, and the base class then calls createConverter, which
 * evaluates the stored expressions and copies the results onto the new converter. The two
 * placeholder settings are copied only when their setters were called, so otherwise the converter
 * keeps its own defaults. The converter-id expression is built once, from the FacesContext current
 * when the first instance is constructed, and is kept in a static field shared by all instances.
 */
package adr.custom.tags;

import adr.custom.converters.MaskConverter;

import com.sun.faces.el.ELUtils;
import com.sun.faces.taglib.jsf_core.AbstractConverterTag;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.servlet.jsp.JspException;

public class MaskConverterTag extends AbstractConverterTag {

    private static final long serialVersionUID = -8236402321933243571L;

    /**
     * Built lazily in init and then reused by every instance of this tag.
     */
    private static ValueExpression CONVERTER_ID_EXPR = null;

    private String mask;
    private String placeholderString;
    /**
     * A primitive char has no null state, so placeholderSpecified records whether an attribute was
     * actually given.
     */
    private char placeholder;
    private boolean literal;

    private ValueExpression maskExpression;
    private ValueExpression placeholderStringExpression;
    private ValueExpression placeholderExpression;
    private ValueExpression literalExpression;

    /**
     * Set by the matching expression setters and tested in createConverter before it overrides the
     * converter's defaults.
     */
    private boolean placeholderStringSpecified;
    private boolean placeholderSpecified;

    public MaskConverterTag(){

        super();
        init();

    }

    private void init(){

        this.mask = null; 
        this.placeholderString = null;
        this.literal = false;

        this.maskExpression = null;
        this.placeholderStringExpression = null;
        this.placeholderExpression = null;
        this.literalExpression = null;

        this.placeholderStringSpecified = false;
        this.placeholderSpecified = false;

        // Needs a current FacesContext. The text holds no EL delimiters, so the result is a
        // literal expression that evaluates to MaskConverter.CONVERTER_ID.
        if(CONVERTER_ID_EXPR == null){
            FacesContext context = FacesContext.getCurrentInstance();
            ExpressionFactory factory = context.getApplication().getExpressionFactory();
            CONVERTER_ID_EXPR = factory.createValueExpression(context.getELContext(), MaskConverter.CONVERTER_ID, String.class);
        }

    }

    @Override
    public int doStartTag() throws JspException {
        // The id is set before delegating so that the base tag has it when it resolves the
        // converter.
        super.setConverterId(CONVERTER_ID_EXPR);
        return super.doStartTag();
    }

    @Override
    protected Converter createConverter() throws JspException {

        // The cast relies on the id set in doStartTag resolving to MaskConverter.
        MaskConverter result = (MaskConverter) super.createConverter();
        // Expressions are evaluated for each converter creation, so EL-valued attributes reflect
        // the current request.
        evaluateExpressions();

        // MaskConverter.setMask trims its argument, so the mask attribute must yield a non-null
        // string.
        result.setMask(this.mask);
        result.setLiteral(this.literal);

        if(this.placeholderSpecified)
            result.setPlaceholder(this.placeholder);

        if(this.placeholderStringSpecified)
            result.setPlaceholderString(this.placeholderString);

        return result;
    }

    private void evaluateExpressions(){
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ELContext elContext = facesContext.getELContext();

        // Without a mask expression, the field keeps the null set in init.
        if(this.maskExpression != null)
            this.mask = (String) ELUtils.evaluateValueExpression(this.maskExpression, elContext);

        if(this.placeholderExpression != null){
            // A literal attribute such as placeholder="_" supplies its first character directly,
            // while an EL expression must evaluate to a Character.
            if(this.placeholderExpression.isLiteralText()){
                this.placeholder = this.placeholderExpression.getExpressionString().charAt(0);
            }else{
                this.placeholder = (Character) ELUtils.evaluateValueExpression(this.placeholderExpression, elContext);
            }
        }

        if(this.placeholderStringExpression != null)
            this.placeholderString = (String) ELUtils.evaluateValueExpression(this.placeholderStringExpression, elContext);

        if(this.literalExpression != null){
            if(this.literalExpression.isLiteralText()){
                // Literal text goes through Boolean.valueOf, so "TRUE" or "true" gives true and
                // any other string gives false.
                this.literal = Boolean.valueOf(this.literalExpression.getExpressionString());
            }else{
                this.literal = (Boolean) ELUtils.evaluateValueExpression(this.literalExpression, elContext);
            }
        }

    }

    public ValueExpression getMaskExpression(){
        return this.maskExpression;
    }

    public void setMaskExpression(ValueExpression maskExpression){
        this.maskExpression = maskExpression;
    }

    public ValueExpression getPlaceholderStringExpression(){
        return this.placeholderStringExpression;
    }

    public void setPlaceholderStringExpression(ValueExpression placeholderStringExpression){
        this.placeholderStringExpression = placeholderStringExpression;
        this.placeholderStringSpecified = true;
    }

    public ValueExpression getPlaceholderExpression(){
        return this.placeholderExpression;
    }

    public void setPlaceholderExpression(ValueExpression placeholderExpression){
        this.placeholderExpression = placeholderExpression;
        this.placeholderSpecified = true;
    }

    public ValueExpression getLiteralExpression(){
        return this.literalExpression;
    }

    public void setLiteralExpression(ValueExpression literalExpression){
        this.literalExpression = literalExpression;
    }

}
