package cn.zalmevex.zip.allround;

import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.Writer;

/**
 * delegating the writer
 *
 */
public interface WriterRenderer {

   /**
    * Callback method to execute the actual renderer
    *
    * @param out The {@link java.io.Writer} to write into
    */
   void render(Writer out) throws TemplateException, IOException;
}
