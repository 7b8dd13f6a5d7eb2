package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.util.List;

/**
 * Handles the "CS" instruction: looks up the entry named by the first operand and makes it,
 * together with its initial value, the current one.
 */

public class FilterDocumentHandler extends DocumentHandler {

    @Override
    public void handle(DocumentContext context, List<AttributeValue> operands) throws IOException {
        // Missing operands, or a first operand that is not an AttributeKey, are ignored without
        // error. Operands after the first are never read.
        if(operands.isEmpty()){
            return;
        }
        AttributeValue o = operands.get(0);
        if(!(o instanceof AttributeKey)){
            return;
        }

        DocumentBuilder document = engine.currentResources().findBuilder((AttributeKey) o);
        engine.currentState().useBuilder(document);
        engine.currentState().useValue(document.initialValue());
    }

    @Override
    public String getFilterName() {
        return "CS";
    }

}
