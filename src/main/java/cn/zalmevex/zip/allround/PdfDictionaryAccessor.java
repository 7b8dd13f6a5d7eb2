/*
 * Wraps one stream dictionary (FieldsRoot) and reads or writes its entries: filter chain, decode
 * parameters, lengths, file specification and embedded file. The dictionary comes from a document,
 * a CosSource or a direct argument, and one constructor also fills it by copying an input stream
 * through a chosen filter. Content is read back through the dictionary's decoded, filtered or raw
 * streams, or decoded here one filter at a time by decodeWithFilters. Entries that may hold either
 * a single value or an array are returned as lists through PdfArrayList.
 */
package cn.zalmevex.zip.allround;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfDictionaryAccessor implements HasAttributes {
   public final FieldsRoot dictionary;

   public PdfDictionaryAccessor(PdfDocument doc) {
      this.dictionary = doc.getCosDocument().getFieldsRoot();
   }

   public PdfDictionaryAccessor(PdfDocument pdfDocument, InputStream data) throws IOException {
      // The casts steer all three overloads to the AttributeValue constructor; null passes no
      // filter to openOutputStream.
      this(pdfDocument, data, (AttributeValue)null);
   }

   public PdfDictionaryAccessor(PdfDocument pdfDocument, InputStream input, AttributeKey filter) throws IOException {
      this(pdfDocument, input, (AttributeValue)filter);
   }

   public PdfDictionaryAccessor(PdfDocument pdfDocument, InputStream input, BoundsValue filters) throws IOException {
      this(pdfDocument, input, (AttributeValue)filters);
   }

   public PdfDictionaryAccessor(PdfDocument pdfDocument, InputStream input, AttributeValue filter) throws IOException {
      OutputStream output = null;

      try {
         this.dictionary = pdfDocument.getCosDocument().getFieldsRoot();
         // Every byte of input is copied into the output that is opened with filter on the
         // dictionary.
         output = this.dictionary.openOutputStream(filter);
         StreamUtils.copy(input, output);
      } finally {
         // Both streams are closed even when the copy fails, and input is closed here too, so the
         // caller should not reuse it.
         if (output != null) {
            output.close();
         }

         input.close();
      }

   }

   public PdfDictionaryAccessor(CosSource stream) {
      this.dictionary = stream.getFieldsRoot();
   }

   public PdfDictionaryAccessor(FieldsRoot dict) {
      this.dictionary = dict;
   }

   @Deprecated
   public void initializeContents() {
      // Acts only when no filter is set; a dictionary that already has a filter is left untouched.
      if (this.getFilterList() == null) {
         // Non-empty content is read decoded and written back through a DATA-filtered output,
         // while an empty dictionary only gets the filter list [DATA].
         if (this.dictionary.size() > 0L) {
            OutputStream out = null;
            InputStream in = null;

            try {
               in = this.dictionary.openDecodedStream();
               byte[] bytes = StreamUtils.readAllBytes(in);
               out = this.dictionary.openOutputStream(AttributeKey.DATA);
               out.write(bytes);
            } catch (IOException e) {
               // I/O failures are rethrown unchecked because the method declares no exceptions.
               throw new RuntimeException(e);
            } finally {
               StreamUtils.closeQuietly(in);
               StreamUtils.closeQuietly(out);
            }
         } else {
            List<AttributeKey> filters = new ArrayList(1);
            filters.add(AttributeKey.DATA);
            this.setFilterList(filters);
         }
      }

   }

   public DataStream getDecodedStream() throws IOException {
      return this.dictionary.openDecodedStream();
   }

   public DataStream getFilteredStream(FilterOptions options) throws IOException {
      return this.dictionary.openFilteredStream(options);
   }

   public OutputStream createRawOutputStream() throws IOException {
      return this.dictionary.openRawOutputStream();
   }

   public OutputStream createFilteredOutputStream(AttributeKey filter) throws IOException {
      return this.dictionary.openOutputStream(filter);
   }

   @Deprecated
   public FieldsRoot getDictionary() {
      return this.dictionary;
   }

   @Override
   public FieldsRoot getRoot() {
      return this.dictionary;
   }

   public List<Object> getFilterParams() throws IOException {
      return this.getMultiValueList(AttributeKey.DECODE_PARMS, AttributeKey.DP);
   }

   public int getLength() {
      return this.dictionary.getInt(AttributeKey.LENGTH);
   }

   public void setLength(int length) {
      this.dictionary.setAttributeInt(AttributeKey.LENGTH, length);
   }

   public int getDecodedLength() {
      // A missing decoded length reads as 0.
      return this.dictionary.getInt(AttributeKey.DECODED_LENGTH, 0);
   }

   public InputStream decodeWithFilters(List<String> unsupportedFilters) throws IOException {
      // Filters run in list order, and each writes into an in-memory buffer that becomes the next
      // filter's input, so every step holds the whole stream in memory.
      InputStream input = this.dictionary.openRawInputStream();
      ByteArrayOutputStream output = new ByteArrayOutputStream();
      List<AttributeKey> filterList = this.getFilterList();
      // With no filter list, the raw stream is returned unchanged.
      if (filterList != null) {
         for(int i = 0; i < filterList.size(); ++i) {
            AttributeKey filterName = filterList.get(i);
            // At the first filter named in unsupportedFilters, the stream decoded so far is
            // returned without that filter or any later one; for filters [A, B, C] with B
            // unsupported, the caller gets A's output. The caller owns the returned stream and
            // must close it.
            if (unsupportedFilters != null && unsupportedFilters.contains(filterName.getName())) {
               return input;
            }

            Filter filter = FilterRegistry.INSTANCE.getFilter(filterName);

            try {
               // The filter receives its position i in the chain along with the dictionary.
               filter.apply(input, output, this.dictionary, i);
            } finally {
               // Each intermediate input is closed after its filter runs, even when the filter
               // fails.
               StreamUtils.closeQuietly(input);
            }

            input = new ByteArrayInputStream(output.toByteArray());
            // The buffer's bytes have already been copied into the next input, so reset clears it
            // for the following filter.
            output.reset();
         }
      }

      return input;
   }

   public void setFileSpecification(FileSpec specification) {
      this.dictionary.setAttributeRaw(AttributeKey.FILE_SPEC, specification);
   }

   public FileSpec getFileSpecification() throws IOException {
      return FileSpec.fromValue(this.dictionary.getAttribute(AttributeKey.FILE_SPEC));
   }

   public List<Object> getFilterDictionaries() throws IOException {
      return this.getMultiValueList(AttributeKey.FILTER_DICTIONARIES, (AttributeKey)null);
   }

   public void setFilterDictionaries(List<?> dictionaries) {
      BoundsValue array = PdfArrayList.toBoundsValue(dictionaries);
      this.dictionary.setAttribute(AttributeKey.FILTER_DICTIONARIES, array);
   }

   public List<String> getFilterNames() {
      AttributeValue sourceArray = this.dictionary.getAttribute(AttributeKey.FILTER_NAMES);
      List<String> result = null;
      // A single name becomes a one-element list bound to FILTER_NAMES in this dictionary, and an
      // array is converted; any other value, including a missing entry, gives null.
      if (sourceArray instanceof AttributeKey) {
         AttributeKey source = (AttributeKey)sourceArray;
         result = new PdfArrayList(source.getName(), source, this.dictionary, AttributeKey.FILTER_NAMES);
      } else if (sourceArray instanceof BoundsValue) {
         result = PdfArrayList.fromValue((BoundsValue)sourceArray);
      }

      return result;
   }

   public void setFilterNames(List<String> filterNames) {
      BoundsValue array = PdfArrayList.toStringBoundsValue(filterNames);
      this.dictionary.setAttribute(AttributeKey.FILTER_NAMES, array);
   }

   public List<AttributeKey> getFilterList() {
      AttributeValue filter = this.dictionary.getFilterValue();
      List<AttributeKey> list = null;
      // A lone filter key becomes a one-element list bound to FILTER, and an array yields its own
      // list; a missing or other value gives null, which initializeContents and decodeWithFilters
      // read as no filter.
      if (filter instanceof AttributeKey) {
         AttributeKey key = (AttributeKey)filter;
         list = new PdfArrayList(key, key, this.dictionary, AttributeKey.FILTER);
      } else if (filter instanceof BoundsValue) {
         BoundsValue array = (BoundsValue)filter;
         list = array.getList();
      }

      return list;
   }

   public void setFilterList(List<AttributeKey> filterList) {
      BoundsValue array = PdfArrayList.toBoundsValue(filterList);
      this.dictionary.setAttribute(AttributeKey.FILTER, array);
   }

   public void setDecodeParams(List<?> decodeParms) {
      BoundsValue array = PdfArrayList.toBoundsValue(decodeParms);
      this.dictionary.setAttribute(AttributeKey.DECODE_PARMS, array);
   }

   public byte[] toByteArray() throws IOException {
      InputStream input = null;

      byte[] bytes;
      try {
         input = this.getDecodedStream();
         // The decoded stream is read to its end, and it is closed even if reading fails.
         bytes = StreamUtils.readAllBytes(input);
      } finally {
         if (input != null) {
            input.close();
         }

      }

      return bytes;
   }

   public EmbeddedFile getEmbeddedFile() {
      EmbeddedFile embedded = null;
      AttributeValue value = this.dictionary.getAttribute(AttributeKey.EMBEDDED_FILE);
      // A missing entry or an explicit null gives null, and a stream is wrapped as an
      // EmbeddedFile; any other value type throws IllegalStateException.
      if (value instanceof FieldsRoot) {
         FieldsRoot stream = (FieldsRoot)value;
         embedded = new EmbeddedFile(stream);
      } else if (!(value instanceof NullValue) && value != null) {
         throw new IllegalStateException("Expected a COSStream but was a " + value.getClass().getSimpleName());
      }

      return embedded;
   }

   public void setEmbeddedFile(EmbeddedFile f) {
      this.dictionary.setAttributeRaw(AttributeKey.EMBEDDED_FILE, f);
   }

   public final List<Object> getMultiValueList(AttributeKey item, AttributeKey alt) throws IOException {
      // item is looked up with alt as an alternative key; getFilterParams passes DECODE_PARMS and
      // DP, while getFilterDictionaries passes no alternative.
      AttributeValue decodeParms = this.dictionary.getMultiAttribute(item, alt);
      List<Object> list = null;
      // A single dictionary becomes a one-element list. In an array, each dictionary is wrapped
      // and every other element is skipped, so an array holding a dictionary, a number and a
      // dictionary gives two entries. Any other value gives null.
      if (decodeParms instanceof StoreConfig) {
         StoreConfig d = (StoreConfig)decodeParms;
         DictionaryWrapper dp = DictionaryWrapper.wrap(d);
         list = new PdfArrayList(dp, decodeParms, this.dictionary, item);
      } else if (decodeParms instanceof BoundsValue) {
         BoundsValue array = (BoundsValue)decodeParms;
         List<Object> objList = new ArrayList(array.size());

         for(int i = 0; i < array.size(); ++i) {
            AttributeValue element = array.getValueAt(i);
            if (element instanceof StoreConfig) {
               DictionaryWrapper dictionary = DictionaryWrapper.wrap((StoreConfig)element);
               objList.add(dictionary);
            } else {
               new StringBuilder().append("Expected COSDictionary, got ").append(element).append(", ignored");
            }
         }

         // The list is built from the wrapped items and also keeps the source array.
         list = new PdfArrayList(objList, array);
      }

      return (List)list;
   }
}
