/*
 * Represents an XFDF document whose whole state lives in one AttributeMap. Getters and setters
 * read and write that map's entries. The Element constructor walks the top-level f, ids, fields
 * and annots children and stores each through the matching setter, skipping entries that fail to
 * parse. List getters convert stored arrays into typed objects, and writeBody serialises the file
 * link, ids and fields back to XML.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An XFDF document backed by an attribute dictionary.
 */

public class XfdfDocument implements HasAttributes {
    /**
     * The Attribute from which this object takes it properties.
     */
    public AttributeMap dictionary;

    /**
     * Default Constructor.
     */
    public XfdfDocument() {

        // Every setter writes into this map, so it must exist before any setter runs.
        dictionary = new AttributeMap();

    }

    /**
     * Convenience constructor that takes in a dictionary that this object will represent.
     *
     *
     * @param dic The dictionary that this object will take it's properties from.
     */
    public XfdfDocument(AttributeMap dic) {

        // The given map is stored by reference. Setter calls on this object change the map the
        // caller passed in.
        dictionary = dic;

    }

    /**
     * Constructor based on DOM element.
     *
     * @param xfdf
     * The element describing the data.
     *
     */
    public XfdfDocument(Element xfdf)
    {
        // Delegating to the no-argument constructor first creates the map that the setters below
        // write into.
        this();
        NodeList nodelist = xfdf.getChildNodes();
        // Only Element children are handled. Text and whitespace nodes fail the instanceof test
        // and are skipped.
        for (int i=0; i<nodelist.getLength(); i++)
        {
            Node node = nodelist.item(i);
            if (node instanceof Element)
            {
                Element child = (Element)node;
                // Tag names are matched exactly and case-sensitively. Children with any other tag
                // are ignored.
                if (child.getTagName().equals("f"))
                {
                    FileHref f = new FileHref();
                    f.setHref(child.getAttribute("href"));
                    this.setFileSpec(f);
                }
                else if (child.getTagName().equals("ids"))
                {
                    // Original goes in first and modified second, because writeBody reads index 0
                    // as original and index 1 as modified. If one ID fails to parse, the array
                    // holds one entry and writeBody writes no ids element.
                    BoundsValue id = new BoundsValue();
                    String id1_s = child.getAttribute("original");
                    String id2_s = child.getAttribute("modified");
                    try
                    {
                        id.append(PdfIdentifier.parse(id1_s));
                    }
                    catch (IOException e)
                    {
                        // Malformed ID: the entry is skipped.
                        new StringBuilder().append("Error parsing ID entry for attribute 'original' [")
                                .append(id1_s).append("]. ID entry ignored.");
                    }
                    try
                    {
                        id.append(PdfIdentifier.parse(id2_s));
                    }
                    catch (IOException e)
                    {
                        // Malformed ID: the entry is skipped.
                        new StringBuilder().append("Error parsing ID entry for attribute 'modified' [")
                                .append(id2_s).append("]. ID entry ignored.");
                    }
                    // The array is stored even if both parses failed and it is empty.
                    this.setIds(id);
                }
                else if (child.getTagName().equals("fields"))
                {
                    // Only field elements are converted. A field whose conversion throws
                    // IOException is dropped, and the remaining fields are still kept.
                    NodeList fields = child.getChildNodes();
                    List<FormField> theFields = new ArrayList<>();
                    for (int j=0; j<fields.getLength(); j++)
                    {
                        Node n = fields.item(j);
                        if (n instanceof Element)
                        {
                            Element e = (Element)n;
                            if (e.getTagName().equals("field"))
                            {
                                try
                                {
                                    theFields.add(new FormField((Element)fields.item(j)));
                                }
                                catch (IOException e1)
                                {
                                    // If we encounter a malformed field, it will be simply ignored.
                                    new StringBuilder().append("Error parsing field entry [")
                                            .append(n.getNodeValue()).append("]. Field ignored.");
                                }
                            }
                        }
                    }
                    // An empty fields element still stores an empty list.
                    this.setFields(theFields);
                }
                else if (child.getTagName().equals("annots"))
                {
                    // The element name picks the annotation class. Names outside this chain are
                    // not added, and an IOException drops only that one annotation.
                    NodeList paramnodes = child.getChildNodes();
                    // Not all annotations are currently supported. For those that are not supported, the annotation is skipped
                    // and the system goes to the next annotation.
                    List<Annotation> annotations = new ArrayList<>();
                    for (int j=0; j<paramnodes.getLength(); j++)
                    {
                        Node n = paramnodes.item(j);
                        if (n instanceof Element)
                        {
                            Element e = (Element)n;
                            String annot = e.getNodeName();
                            try
                            {
                                if (annot.equals("text"))
                                {
                                    TextAnnotation t = new TextAnnotation(e);
                                    annotations.add(t);
                                }
                                else if (annot.equals("caret"))
                                {
                                    CaretAnnotation c = new CaretAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("freetext"))
                                {
                                    FreeTextAnnotation c = new FreeTextAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("fileattachment"))
                                {
                                    FileAttachmentAnnotation c = new FileAttachmentAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("highlight"))
                                {
                                    HighlightAnnotation c = new HighlightAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("ink"))
                                {
                                    InkAnnotation c = new InkAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("line"))
                                {
                                    LineAnnotation c = new LineAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("link"))
                                {
                                    LinkAnnotation c = new LinkAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("circle"))
                                {
                                    CircleAnnotation c = new CircleAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("square"))
                                {
                                    SquareAnnotation c = new SquareAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("polygon"))
                                {
                                    PolygonAnnotation c = new PolygonAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("polyline"))
                                {
                                    PolylineAnnotation c = new PolylineAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("sound"))
                                {
                                    SoundAnnotation c = new SoundAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("squiggly"))
                                {
                                    SquigglyAnnotation c = new SquigglyAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("stamp"))
                                {
                                    StampAnnotation c = new StampAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("strikeout"))
                                {
                                    StrikeOutAnnotation c = new StrikeOutAnnotation(e);
                                    annotations.add(c);
                                }
                                else if (annot.equals("underline"))
                                {
                                    UnderlineAnnotation c = new UnderlineAnnotation(e);
                                    annotations.add(c);
                                }
                                else
                                {
                                    new StringBuilder().append("Unknown or unsupported annotation type '")
                                            .append(annot).append("'");
                                }
                            }
                            catch (IOException ex)
                            {
                                // If we encounter a malformed annotation, it will be simply ignored.
                                new StringBuilder()
                                        .append("Error parsing annotation information [")
                                        .append(e.getNodeValue())
                                        .append("]. Annotation ignored");
                            }
                        }
                    }
                    this.setAnnotations(annotations);
                }
            }
        }
    }

    /**
     * Each item of the stored array must be an AttributeMap, or the cast throws
     * ClassCastException. The method returns null when no array is stored.
     */
    public List<Annotation> getAnnotations() throws IOException {
        // Returns the annotations.
        BoundsValue annots = (BoundsValue)dictionary.lookup(AttributeKey.ANNOTS);
        PdfArrayList actual = null;
        if(annots!=null)
        {
            List nlist = new ArrayList();
            for(int i=0; i<annots.size(); i++)
            {
                AttributeMap dict = (AttributeMap)annots.itemAt(i);
                Annotation anno = Annotation.fromAttributes(dict);
                nlist.add(anno);
            }
            // The result pairs the converted annotations with the array they came from.
            actual = new PdfArrayList(nlist, annots);
        }
        return actual;
    }

    @Override
    public AttributeMap getDictionary() {
        return dictionary;

    }

    /**
     * Returns the field root for this XFDF document, if one exists.
     *
     *
     * @return
     * The FieldsRoot object, if one exists in the document, null otherwise.
     */
    public FieldsRoot getFieldsRoot()
    {
        return (FieldsRoot)dictionary.lookup(AttributeKey.FIELDS_ROOT);
    }

    /**
     * Each entry is converted by FileSpec.fromValue, whose IOException propagates. The method
     * returns null when no array is stored.
     */
    public List<FileSpec> getFileSpecs() throws IOException {
        // Returns the list of filespecs linked to this document.
        BoundsValue filespecs = (BoundsValue)dictionary.lookup(AttributeKey.FILE_SPECS);
        PdfArrayList result = null;
        if(filespecs!=null)
        {
            List nlist = new ArrayList();
            for(int i=0; i<filespecs.size(); i++)
            {
                AttributeValue next = filespecs.entryAt(i);
                nlist.add(FileSpec.fromValue(next));
            }
            result = new PdfArrayList(nlist, filespecs);
        }
        return result;
    }

    public String getEncoding() {
        // Return encoding to use.
        String enc = dictionary.lookupName(AttributeKey.ENCODING);
        // When no encoding name is set, the method falls back to "PDFDocEncoding".
        return (enc==null)?"PDFDocEncoding":enc;
    }

    /**
     * Each stored item is cast to AttributeMap and wrapped in a FormField. The method returns null
     * when no array is stored.
     */
    public List<FormField> getFields() {
        // Returns the fields.
        BoundsValue fields = (BoundsValue)dictionary.lookup(AttributeKey.FIELDS);
        PdfArrayList result = null;
        if(fields!=null)
        {
            List nlist = new ArrayList();
            for(int i=0; i<fields.size(); i++)
            {
                AttributeMap dict = (AttributeMap)fields.itemAt(i);
                FormField f = new FormField(dict);
                nlist.add(f);
            }
            result = new PdfArrayList(nlist, fields);
        }
        return result;
    }

    public FileSpec getFileSpec() throws IOException {
        // Returns the filespec linked to this document.
        return FileSpec.fromValue(dictionary.lookup(AttributeKey.FILE_SPEC));
    }

    /**
     * Returns the document's IDs.
     *
     *
     * @return
     * The IDs.
     */
    public BoundsValue getIds()
    {
        // The IDs.
        BoundsValue result;
        result = (BoundsValue)dictionary.lookup(AttributeKey.IDS);
        return result;
    }

    public SecurityInfo getSecurityInfo() {
        // Returns the security information.
        AttributeMap dict = (AttributeMap)dictionary.lookup(AttributeKey.SECURITY_INFO);
        // A SecurityInfo is created only when the entry exists; otherwise the method returns null.
        return dict!=null?new SecurityInfo(dict):null;
    }

    /**
     * Each entry must be an AttributeMap, which becomes one PageInfo. The method returns null when
     * no array is stored.
     */
    public List<PageInfo> getPages() {
        // Returns the pages.
        BoundsValue pages = (BoundsValue)dictionary.lookup(AttributeKey.PAGES);
        PdfArrayList result = null;
        if(pages!=null)
        {
            List nlist = new ArrayList();
            for(int i=0; i<pages.size(); i++)
            {
                AttributeMap pageInfo = (AttributeMap)pages.entryAt(i);
                PageInfo theInfo = new PageInfo(pageInfo);
                nlist.add(theInfo);
            }
            result = new PdfArrayList(nlist, pages);
        }
        return result;
    }

    public String getSourceName() {
        // Returns the source name.
        return dictionary.lookupText(AttributeKey.SOURCE_NAME);
    }

    /**
     * The list is converted back into an array by convertToArray, which is the form getAnnotations
     * reads.
     */
    public void setAnnotations(List<Annotation> newAnnots) {
        // Sets the annotations.
        dictionary.put(AttributeKey.ANNOTS, PdfArrayList.convertToArray(newAnnots));
    }

    public String getVersion() {
        // Returns the version.
        return dictionary.lookupText(AttributeKey.VERSION);
    }

    public void setSourceName(String source)
    {
        // Sets the source name.
        dictionary.putText(AttributeKey.SOURCE_NAME, source);
    }

    /**
     * The Element constructor uses this to store its parsed fields, and getFields reads them back.
     */
    public void setFields(List<FormField> fields)
    {
        // Sets the fields.
        dictionary.put(AttributeKey.FIELDS, PdfArrayList.convertToArray(fields));
    }

    /**
     * Sets the field root for this XFDF document.
     *
     *
     * @param root
     * The field root to add.
     */
    public void setFieldsRoot(FieldsRoot root)
    {
        dictionary.put(AttributeKey.FIELDS_ROOT, root);
    }

    public void setFileSpecs(List<FileSpec> filespecs) {
        // Sets the filespecs.
        dictionary.put(AttributeKey.FILE_SPECS, PdfArrayList.convertToArray(filespecs));
    }

    public void setEncoding(String s) {
        // Sets the encoding to use for the document.
        dictionary.putName(AttributeKey.ENCODING, s);
    }

    public void setFileSpec(FileSpec file) {
        // Sets the file spec information.
        dictionary.putObject(AttributeKey.FILE_SPEC, file);
    }

    /**
     * Sets the document's IDs. Both ID's must be specified. No validation is done here.
     *
     *
     * @param ids
     * The ID's to set.
     */
    public void setIds(BoundsValue ids)
    {
        // writeBody expects at least two PdfIdentifier entries here. With fewer entries, no ids
        // element is written.
        dictionary.put(AttributeKey.IDS, ids);
    }

    public void setSecurityInfo(SecurityInfo theInfo) {
        // Sets the security information.
        dictionary.putObject(AttributeKey.SECURITY_INFO, theInfo);
    }

    public void setPages(List<PageInfo> pages) {
        // Sets the pages.
        dictionary.put(AttributeKey.PAGES, PdfArrayList.convertToArray(pages));
    }

    /**
     * Writes the contents of this element into {@code writer}.
     */
    public void writeBody(Writer writer) throws IOException {
        // File to link.
        FileSpec f = getFileSpec();
        // The file link is written only when a file spec exists.
        if (f!=null)
        {
            writer.write("<f href=\""+ escapeXml(f.getHref())+"\" />\n");
        }

        // IDs
        BoundsValue idValue = getIds();
        // Only the first two entries are used and cast to PdfIdentifier. Their toText output is
        // written without escaping.
        if (idValue!=null && idValue.size()>=2)
        {
            PdfIdentifier id1 = (PdfIdentifier)idValue.itemAt(0);
            PdfIdentifier id2 = (PdfIdentifier)idValue.itemAt(1);
            writer.write("<ids original=\""+ id1.toText()+"\" ");
            writer.write("modified=\""+ id2.toText()+"\" />\n");
        }

        // Fields
        List<FormField> fdfFields = getFields();
        // The fields element is emitted only for a non-empty list, and each field writes its own
        // markup.
        if (fdfFields!=null && fdfFields.size()>0)
        {
            writer.write("<fields>\n");
            for(Iterator<FormField> iter=fdfFields.iterator(); iter.hasNext();)
            {
                (iter.next()).writeTo(writer);
            }
            writer.write("</fields>\n");
        }
    }

    /**
     * Escapes the characters that may not appear as-is in an XML attribute value.
     */
    private static String escapeXml(Object value) {
        // "&" is replaced first so that the "&" of the entities added later is not escaped again.
        // For a<"b"&c the result is a&lt;&quot;b&quot;&amp;c. Null becomes "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
       * Sets the version.*/
    public void setVersion(String version) {
        // This is stored as text, which getVersion reads back.
        dictionary.putText(AttributeKey.VERSION, version);
    }

}
