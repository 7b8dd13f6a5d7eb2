/*
 * Builds a visible PDF signature appearance step by step, storing each object in the shared
 * TemplateStructure context so later steps and callers can read it back. The field's first widget
 * gets the rectangle, default resources and an appearance pointing at the holder form. The holder
 * form draws the inner form, which draws background form n0 and then the image form, which paints
 * the image. Because several steps read from context, createTemplate, the formatter rectangle and
 * the three form streams must exist before createBackgroundLayerForm and injectAppearanceStreams
 * run.
 */
package cn.zalmevex.zip.allround;

import android.graphics.Bitmap;

import com.tom_roush.harmony.awt.geom.AffineTransform;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class PdfDrawHandler implements TemplateBuilder {

    /**
     * Every create step writes into this store and getStructure exposes it. The values set here
     * are the ones that injectAppearanceStreams, createBackgroundLayerForm and closeTemplate later
     * read.
     */
    public final TemplateStructure context = new TemplateStructure();

    @Override
    public void insertInnerFormToResources(FormXObject innerForm, PdfResources holderFormResources) {
        // The inner form is placed in the holder resources under a fixed key, and that same key is
        // recorded as its name so the holder stream's Do operator can refer to it.
        AttributeKey key = AttributeKey.INNER_FORM_KEY;
        holderFormResources.put(key, innerForm);
        this.context.setInnerFormName(key);
    }

    @Override
    public void beginPage() {
        // Each call replaces the holder resources in context with a fresh, empty dictionary.
        PdfResources resources= new PdfResources();
        this.context.setHolderFormResources(resources);
    }

    @Override
    public void createFormatterRectangle(int[] params) {
        // params holds two corner points as x1, y1, x2, y2 in any order, and min and max normalize
        // them. For example, {100, 50, 0, 0} gives lower left (0,0) and upper right (100,50).
        // Fewer than four entries throws ArrayIndexOutOfBoundsException.
        PdfRectangle temp = new PdfRectangle();
        temp.setLowerLeftX(Math.min(params[0], params[2]));
        temp.setLowerLeftY(Math.min(params[1], params[3]));
        temp.setUpperRightX(Math.max(params[0], params[2]));
        temp.setUpperRightY(Math.max(params[1], params[3]));
        this.context.setFormatterRectangle(temp);
    }

    @Override
    public void injectAppearanceStreams(PdfStream holderFormStream, PdfStream innerFormStream, PdfStream imageFormStream, AttributeKey imageFormName, AttributeKey imageName, AttributeKey innerFormName, SignatureDesigner properties) throws IOException {
        // The image is drawn in unit space, so the cm operator scales it to the formatter
        // rectangle. Width and height are cast to int, so 120.8 becomes 120. The streams written
        // below are the ones held in context.
        String s1 = "q " + (int)getStructure().getFormatterRectangle().getWidth() + " 0 0 " + (int)getStructure().getFormatterRectangle().getHeight() + " 0 0 cm /" + imageName.getName() + " Do Q\n";
        String s2 = "q 1 0 0 1 0 0 cm /" + innerFormName.getName() + " Do Q\n";
        // Background form n0, registered by createBackgroundLayerForm, is drawn before the image
        // form so the image lies on top of it.
        String s3 = "q 1 0 0 1 0 0 cm /n0 Do Q q 1 0 0 1 0 0 cm /" + imageFormName.getName() + " Do Q\n";
        // appendRawCommands closes each output stream after writing, so none of these output
        // streams can be reused afterwards.
        this.appendRawCommands(this.context.getHolderFormStream().createOutputStream(), s2);
        this.appendRawCommands(this.context.getInnerFormStream().createOutputStream(), s3);
        this.appendRawCommands(this.context.getImageFormStream().createOutputStream(), s1);
    }

    @Override
    @Deprecated
    public void createFormatterRectangleFromBytes(byte[] params) {
        // Uses the same normalization as createFormatterRectangle, but Java bytes are signed, so
        // each coordinate is limited to -128..127.
        PdfRectangle temp = new PdfRectangle();
        temp.setLowerLeftX(Math.min(params[0], params[2]));
        temp.setLowerLeftY(Math.min(params[1], params[3]));
        temp.setUpperRightX(Math.max(params[0], params[2]));
        temp.setUpperRightY(Math.max(params[1], params[3]));
        this.context.setFormatterRectangle(temp);
    }

    @Override
    public void createSignatureImage(PdfDocument template, Bitmap image) throws IOException {
        this.context.setImage(ImageFactory.createFromBitmap(template, image));
    }

    @Override
    public void createSignatureField(AcroForm acroForm) throws IOException {
        SignatureField temp = new SignatureField(acroForm);
        this.context.setSignatureField(temp);
    }

    @Override
    public void createVisualSignature(PdfDocument template) {
        this.context.setVisualSignature(template.getCosDocument());
    }

    @Override
    public void createInnerFormResources() {
        this.context.setInnerFormResources(new PdfResources());
    }

    @Override
    public void createImageForm(PdfResources imageFormResources, PdfResources innerFormResources, PdfStream imageFormStream, PdfRectangle formRect, AffineTransform transform, ImageXObject image) throws IOException {
        // The image form wraps imageFormStream with the given box, matrix and resources and is
        // registered in the inner form resources under n2. The image is added to the image form
        // resources with the prefix img, and the returned key is recorded so the image form's Do
        // operator uses the same name.
        FormXObject temp1 = new FormXObject(imageFormStream);
        temp1.setBBox(formRect);
        temp1.setMatrix(transform);
        temp1.setResources(imageFormResources);
        temp1.setFormType(1);
        imageFormResources.getCosObject().setDirect(true);
        AttributeKey xob = AttributeKey.of("n2");
        innerFormResources.put(xob, temp1);
        AttributeKey img1 = imageFormResources.add(image, "img");
        this.context.setImageForm(temp1);
        this.context.setImageFormName(xob);
        this.context.setImageName(img1);
    }

    @Override
    public void createAcroFormDictionary(AcroForm acroForm, SignatureField signatureField) throws IOException {
        // Sets the signatures-exist and append-only flags and adds the new field to the list from
        // getFields. In the default appearance, font size 0 asks for automatic sizing and 0 g
        // selects black fill.
        List<FormField> list = acroForm.getFields();
        PdfDictionary cosDictionary = acroForm.getCosObject();
        acroForm.setSignaturesExist(true);
        acroForm.setAppendOnly(true);
        cosDictionary.setDirect(true);
        list.add(signatureField);
        acroForm.setDefaultAppearance("/sylfaen 0 Tf 0 g");
        this.context.setAcroFormFields(list);
        this.context.setAcroFormDictionary(cosDictionary);
    }


    @Override
    public TemplateStructure getStructure() {
        return context;
    }

    @Override
    public void createWidgetDictionary(SignatureField signatureField, PdfResources holderFormResources) throws IOException {
        // This assumes the field has at least one widget, since get(0) throws otherwise. The
        // holder resources become the widget's default resources, and the widget dictionary is
        // flagged for update.
        WidgetAnnotation temp = (WidgetAnnotation) signatureField.getWidgets().get(0);
        PdfDictionary temp1 = temp.getCosObject();
        temp1.setNeedsUpdate(true);
        PdfDictionary temp2 = holderFormResources.getCosObject();
        temp1.setItem(AttributeKey.DEFAULT_RESOURCES, temp2);
        this.context.setWidgetDictionary(temp1);
    }

    @Override
    public void createPage(SignatureDesigner properties) {
        PdfRectangle temp = new PdfRectangle(properties.getPageWidth(), properties.getPageHeight());
        this.context.setPage(new PdfPage(temp));
    }

    @Override
    public void closeTemplate(PdfDocument template) throws IOException {
        // Closes both the document passed in and the template stored by createTemplate.
        template.close();
        this.context.getTemplate().close();
    }

    @Override
    public void createSignature(SignatureField signatureField, PdfPage page, String signerName) throws IOException {
        // The field's value becomes a new, empty signature dictionary, and the first widget is
        // tied to the page and added to its annotations. The name is set only for a non-empty
        // signerName; a null signerName throws NullPointerException.
        SignatureDictionary signature = new SignatureDictionary();
        PdfAnnotation widget = (WidgetAnnotation) signatureField.getWidgets().get(0);
        signatureField.setValue(signature);

        widget.setPage(page);

        page.getAnnotations().add(widget);
        if(!signerName.isEmpty())
            signature.setName(signerName);

        this.context.setSignature(signature);
    }

    @Override
    public void createImageFormResources() {
        this.context.setImageFormResources(new PdfResources());
    }

    @Override
    public void createAcroForm(PdfDocument template) {
        // The form is installed in the template's catalog as well as stored in context.
        AcroForm temp= new AcroForm(template);
        template.getDocumentCatalog().setAcroForm(temp);
        this.context.setAcroForm(temp);
    }

    @Override
    public void createHolderFormStream(PdfDocument template) {
        this.context.setHolderFormStream(new PdfStream(template));
    }

    @Override
    public void createSignatureRectangle(SignatureField signatureField, SignatureDesigner properties) throws IOException {
        // properties give y from the top while PDF measures from the bottom, so y is subtracted
        // from the template height. Example: template height 800, x 50, y 100, width 200 and box
        // height 60 give lower left (50, 640) and upper right (250, 700).
        PdfRectangle temp = new PdfRectangle();
        temp.setUpperRightX(properties.getX()+properties.getWidth());
        temp.setUpperRightY(properties.getTemplateHeight()-properties.getY());
        temp.setLowerLeftY(properties.getTemplateHeight()-properties.getY()-properties.getHeight());
        temp.setLowerLeftX(properties.getX());
        WidgetAnnotation temp1 = (WidgetAnnotation) (signatureField.getWidgets().get(0));
        temp1.setRectangle(temp);
        this.context.setSignatureRectangle(temp);
    }

    @Override
    @Deprecated
    public void createAffineTransformFromBytes(byte[] params) {
        // The six signed bytes fill the matrix in AffineTransform's constructor order m00, m10,
        // m01, m11, m02, m12, so the translations are limited to -128..127.
        AffineTransform transform = new AffineTransform(params[0], params[1], params[2], params[3], params[4], params[5]);
        this.context.setAffineTransform(transform);
    }

    @Override
    public void createTemplate(PdfPage page) throws IOException {
        // createBackgroundLayerForm allocates its stream from this document and closeTemplate
        // closes it, so this must run before either.
        PdfDocument temp = new PdfDocument();
        temp.addPage(page);
        this.context.setTemplate(temp);
    }

    @Override
    public void createAppearanceDictionary(FormXObject holderForm, SignatureField signatureField) throws IOException {
        // The normal appearance points at the holder form's stream, so the widget renders the
        // holder form, which in turn draws the inner and image forms.
        AppearanceDictionary temp = new AppearanceDictionary();
        AppearanceDictionary entry = (AppearanceDictionary) temp;
        entry.getCosObject().setDirect(true);
        entry.setNormalAppearance(new AppearanceEntry(holderForm.getCosObject()));
        WidgetAnnotation temp2 = (WidgetAnnotation) (signatureField.getWidgets().get(0));
        temp2.setAppearance(entry);
        this.context.setAppearanceDictionary(entry);
    }

    @Override
    public void createInnerFormStream(PdfDocument template) {
        PdfStream temp = new PdfStream(template);
        this.context.setInnerFormStream(temp);
    }

    @Override
    public void createProcSetArray() {
        // Lists the standard PDF procedure sets for general graphics, text, and grayscale, color
        // and indexed images.
        PdfArray cosArray = new PdfArray();
        cosArray.add(AttributeKey.of("PDF"));
        cosArray.add(AttributeKey.of("Text"));
        cosArray.add(AttributeKey.of("ImageB"));
        cosArray.add(AttributeKey.of("ImageC"));
        cosArray.add(AttributeKey.of("ImageI"));
        this.context.setProcSet(cosArray);
    }

     @Override
    public void createAffineTransform(AffineTransform transform) {
        this.context.setAffineTransform(transform);
    }

    @Override
    public void createHolderForm(PdfResources holderFormResources, PdfStream holderFormStream, PdfRectangle bbox) {
        FormXObject temp = new FormXObject(holderFormStream);
        temp.setResources(holderFormResources);
        temp.setBBox(bbox);
        temp.setFormType(1);
        this.context.setHolderForm(temp);
    }

    @Override
    public void createBackgroundLayerForm(PdfResources innerFormResources, PdfRectangle formRect) throws IOException {
        // The background form gets an empty stream from the template's COS document and empty
        // resources. It is registered only in the inner form resources as n0 and is not stored in
        // context.
        FormXObject temp = new FormXObject(this.context.getTemplate().getCosDocument().createCosStream());
        temp.setBBox(formRect);
        temp.setResources(new PdfResources());
        temp.setFormType(1);
        innerFormResources.put(AttributeKey.of("n0"), temp);
    }

    @Override
    public void createImageFormStream(PdfDocument template) {
        PdfStream temp = new PdfStream(template);
        this.context.setImageFormStream(temp);
    }

    @Override
    public void injectProcSetArray(FormXObject innerForm, PdfPage page, PdfResources innerFormResources, PdfResources imageFormResources, PdfResources holderFormResources, PdfArray procSet) {
        // One procSet array instance is set under the ProcSet key in all five dictionaries, so a
        // later change to it shows in each of them.
        PdfDictionary temp = innerForm.getContentStream().getCosObject();

        AttributeKey temp2 = AttributeKey.PROC_SET;
        temp.setItem(temp2, procSet);

        PdfDictionary temp4 = page.getCosObject();
        temp4.setItem(temp2, procSet);

        PdfDictionary temp6 = innerFormResources.getCosObject();
        temp6.setItem(temp2, procSet);

        PdfDictionary temp8 = imageFormResources.getCosObject();
        temp8.setItem(temp2, procSet);

        PdfDictionary temp10 = holderFormResources.getCosObject();
        temp10.setItem(temp2, procSet);
    }

    @Override
    public void createInnerForm(PdfResources innerFormResources, PdfStream innerFormStream, PdfRectangle bbox) {
        FormXObject temp = new FormXObject(innerFormStream);
        temp.setResources(innerFormResources);
        temp.setBBox(bbox);
        temp.setFormType(1);
        this.context.setInnerForm(temp);
    }

    public void appendRawCommands(OutputStream out, String inputText) throws IOException {
        // The text is encoded as UTF-8 and the stream is closed after the write, so callers must
        // not write to it again.
        byte[] byteBuffer = inputText.getBytes("UTF-8");
        out.write(byteBuffer);
        out.close();
    }

}
