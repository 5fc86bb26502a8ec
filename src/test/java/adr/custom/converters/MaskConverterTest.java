/*
 * Unit-tests MaskConverter directly with a mocked FacesContext and a plain HtmlInputText. Parsing
 * strips the mask characters, rendering puts the digits into the # slots, placeholders fill slots
 * a short value leaves empty, literal mode keeps the mask in the stored value, and saved state
 * restores the mask. Each test builds its own converter through the helper, so settings never leak
 * between tests.
 */
package adr.custom.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;

import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;
import javax.faces.convert.ConverterException;

import org.junit.Test;

public class MaskConverterTest {

    private final FacesContext context = mock(FacesContext.class);
    private final HtmlInputText input = new HtmlInputText();

    /**
     * Only the mask is set, so every other option keeps its default.
     */
    private MaskConverter converter(String mask){
        MaskConverter converter = new MaskConverter();
        converter.setMask(mask);
        return converter;
    }

    @Test
    public void parsesWithoutAndRendersWithTheMask(){
        MaskConverter phone = converter("(###) ###-####");
        assertEquals("5551234567", phone.getAsObject(this.context, this.input, "(555) 123-4567"));
        assertEquals("(555) 123-4567", phone.getAsString(this.context, this.input, "5551234567"));
        // An Integer is rendered too, so getAsString does not require a String value.
        assertEquals("123-45-6789", converter("###-##-####").getAsString(this.context, this.input, 123456789));
    }

    @Test
    public void placeholdersFillAShortValue(){
        MaskConverter phone = converter("(###) ###-####");
        phone.setPlaceholder('_');
        // "555" fills the first three # slots and the remaining seven become '_'.
        assertEquals("(555) ___-____", phone.getAsString(this.context, this.input, "555"));
        // The placeholder string supplies a character per slot position, so slots past the value's
        // three digits take "0000000" from it.
        phone.setPlaceholderString("5550000000");
        assertEquals("(555) 000-0000", phone.getAsString(this.context, this.input, "555"));
    }

    @Test
    public void literalValueKeepsItsMaskBothWays(){
        MaskConverter phone = converter("(###) ###-####");
        phone.setLiteral(true);
        Object value = phone.getAsObject(this.context, this.input, "(555) 123-4567");
        assertEquals("(555) 123-4567", value);
        assertEquals("(555) 123-4567", phone.getAsString(this.context, this.input, value));
    }

    @Test(expected = ConverterException.class)
    public void wrongInputIsAConversionError(){
        converter("(###) ###-####").getAsObject(this.context, this.input, "abc");
    }

    @Test
    public void blankInputIsNull(){
        // Whitespace-only input converts to null rather than raising a conversion error.
        assertNull(converter("(###) ###-####").getAsObject(this.context, this.input, "  "));
    }

    @Test
    public void restoredStateRendersTheSame(){
        MaskConverter restored = new MaskConverter();
        // State saved from one converter is restored into a fresh one, and matching output shows
        // the mask travels through that state.
        restored.restoreState(this.context, converter("(###) ###-####").saveState(this.context));
        assertEquals("(555) 123-4567", restored.getAsString(this.context, this.input, "5551234567"));
    }
}
