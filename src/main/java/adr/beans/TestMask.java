/*
 * Holds a string value and an integer SSN as bean properties, and each setter prints the newly
 * stored value to standard output.
 */
package adr.beans;

public class TestMask {
    private String value;
    private Integer SSN;

    public Integer getSSN(){
        return this.SSN;
    }

    public void setSSN(Integer SSN){
        this.SSN = SSN;
        display("Set SSN: "+this.SSN);
    }

    public String getValue() {    
        return this.value;    
    }

    public void setValue(String value){
        this.value = value; 
        display("Set Value: "+this.value);
    }

    private void display(String msg) {
        System.out.println(msg);
    }
}
