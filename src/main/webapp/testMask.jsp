<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="http://adr/custom" prefix="adr" %>
<html>
<body>
<f:view>
    <h:form id="form">
        <h:inputText id="value" value="#{testMask.value}">
            <adr:convertMask maskExpression="(###) ###-####" placeholderExpression="_"/>
        </h:inputText>
        <h:inputText id="ssn" value="#{testMask.SSN}">
            <adr:convertMask maskExpression="###-##-####"/>
        </h:inputText>
        <h:commandButton value="Submit"/>
        <h:messages/>
    </h:form>
</f:view>
</body>
</html>
