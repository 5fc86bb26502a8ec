/*
 * Converts between submitted text and display text using a javax.swing MaskFormatter built from a
 * configured mask pattern. getAsObject trims the input, treats null or blank input as null, and
 * parses the rest through stringToValue. getAsString formats non-null values through
 * valueToString, which also applies the optional placeholder settings. Both methods wrap a
 * formatter ParseException in a ConverterException. The mask, placeholder string, placeholder
 * character and literal flag are saved and restored as a four-element array, so the configuration
 * is carried along with the view.
 */
package adr.custom.converters;

import java.text.ParseException;

import javax.faces.component.StateHolder;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.swing.text.MaskFormatter;

@SuppressWarnings("serial")
public class MaskConverter implements Converter, StateHolder {

    /**
     * Converter id that MaskConverterTag hands to the framework to obtain instances of this class.
     */
    public static final String CONVERTER_ID = "adr.custom.Mask";

    private String mask = null;
    private String placeholderString = null;
    /**
     * Boxed so that null can mean no placeholder character was configured.
     */
    private Character placeholder;
    /**
     * Passed to setValueContainsLiteralCharacters: when true, values keep the mask's literal
     * characters, such as the dashes in "###-##-####"; when false, they are left out.
     */
    private Boolean literal = false; 

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value){

        // The Converter contract calls for a NullPointerException when the context or component is
        // null.
        if(context == null || component == null)
            throw new NullPointerException();

        if(value == null)
            return null;

        // Trimming first means input made only of whitespace converts to null instead of failing
        // against the mask.
        value = value.trim();

        if(value.isEmpty())
            return null;

        Object result = null;

        try{
            // Text that does not fit the mask makes the formatter throw ParseException, which is
            // rethrown as a ConverterException so the framework reports a conversion failure.
            result = stringToValue(value);
        }catch(ParseException e){
            throw new ConverterException(e);
        }
        return result;
    }

    private Object stringToValue(String value) throws ParseException{
        
        // A new formatter is built on each call, and value class String makes it return the parsed
        // text as a String rather than converting it to another type.
        MaskFormatter formatter = new MaskFormatter(this.mask.trim());
        formatter.setValueClass(String.class);
        formatter.setValueContainsLiteralCharacters(this.literal);

        return formatter.stringToValue(value);
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value){
        if(context == null || component == null)
            throw new NullPointerException();

        if(value == null)
            return null;

        isValidMask();

        String result = null;

        try{
            result = valueToString(value);
        }catch(ParseException e){
            throw new ConverterException(e);
        }

        return result;
    }

    private String valueToString(Object value) throws ParseException {
        MaskFormatter formatter = new MaskFormatter(this.mask.trim());
        formatter.setValueClass(String.class);
        formatter.setValueContainsLiteralCharacters(this.literal);
        // the placeholder character is optional and stays unset when not configured
        if(this.placeholder != null)
            formatter.setPlaceholderCharacter(this.placeholder);
        // MaskFormatter uses this string to fill mask positions the value does not cover; when it
        // is null, it falls back to the placeholder character.
        formatter.setPlaceholder(this.placeholderString);

        return formatter.valueToString(value);
    }

    private boolean isValidMask(){
        if(this.mask == null)
            return false;

        if(this.mask.trim().isEmpty())
            return false;

        return true;
    }

    public String getMask(){
        return this.mask;
    }

    public void setMask(String mask){
        this.mask = mask.trim();
    }

    public boolean isLiteral(){
        return this.literal;
    }

    public void setLiteral(boolean literal){
        this.literal = literal;
    }

    public String getPlaceholderString(){
        return this.placeholderString;
    }

    public void setPlaceholderString(String placeholderString){
        this.placeholderString =  placeholderString;
    }    

    public char getPlaceholder(){
        return this.placeholder;
    }

    public void setPlaceholder(char placeholder){
        this.placeholder = placeholder;
    }

    public void restoreState(FacesContext context, Object state){

        // The array order must match saveState: mask, placeholder string, placeholder character,
        // literal flag.
        Object[] values = (Object[]) state;
        this.mask = (String) values[0];
        this.placeholderString = (String) values[1];
        this.placeholder = (Character) values[2];
        this.literal = (Boolean) values[3];

    }

    public Object saveState(FacesContext context){

        Object[] values = new Object[4];
        values[0] = this.mask;
        values[1] = this.placeholderString;
        values[2] = this.placeholder;
        values[3] = this.literal;

        return values;

    }

    /**
     * When true, the framework may skip saving this converter's state with the view.
     */
    private boolean transientFlag = false;

    public boolean isTransient(){
        return this.transientFlag;
    }

    public void setTransient(boolean transientFlag){
        this.transientFlag = transientFlag;
    }
    
}
