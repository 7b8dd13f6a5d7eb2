/*
 * Converts between strings and bytes in one fixed charset. decode and canEncode build a fresh
 * coder with REPORT actions on each call, so no coder state is shared between calls, and decode
 * throws on malformed or unmappable bytes. encode loops over the encoder, grows its output through
 * EncodingBuffers on overflow and passes each rejected character to
 * EncodingBuffers.appendReplacement.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public class CharsetCodec implements StringEncoding {
    public final Charset charset;

    public CharsetCodec(Charset charset) {
        this.charset = charset;
    }

    @Override
    public boolean canEncode(final String text) {
        // A fresh encoder matters because canEncode alters encoder state and throws if an encoding
        // is already under way.
        final CharsetEncoder encoder = this.charset.newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        return encoder.canEncode(text);
    }

    @Override
    public String decode(final byte[] bytes) throws IOException {
        // REPORT turns bad input into a CharacterCodingException, which is an IOException, instead
        // of replacement characters.
        return this.charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
    }

    @Override
    public ByteBuffer encode(final String text) {
        ByteBuffer next;
        final CharsetEncoder encoder = this.charset.newEncoder();
        encoder.onMalformedInput(CodingErrorAction.REPORT);
        encoder.onUnmappableCharacter(CodingErrorAction.REPORT);
        final CharBuffer chars = CharBuffer.wrap(text);
        // Starts at about 1.5 bytes per char, rounded up: 10 chars give 10 + 5 = 15 bytes, and an
        // empty string gives 0 and skips the loop.
        ByteBuffer out = ByteBuffer.allocate(text.length() + ((text.length() + 1) / 2));
        while (chars.remaining() > 0) {
            final CoderResult result = encoder.encode(chars, out, true);
            if (result.isUnmappable() || result.isMalformed()) {
                // characters the charset rejects are handed over one by one, with room for six bytes each
                if (result.length() * 6 > out.remaining()) {
                    next = EncodingBuffers.growBuffer(out, out.position() + (result.length() * 6));
                } else {
                    next = out;
                }
                for (int i = 0; i < result.length(); i++) {
                    EncodingBuffers.appendReplacement(next, chars.get());
                }
            } else if (result.isOverflow()) {
                next = EncodingBuffers.growBuffer(out, 0);
            } else {
                next = out;
                if (result.isUnderflow()) {
                    // Underflow with all input given means the chars are used up, so flush writes
                    // any trailing bytes and the loop ends.
                    encoder.flush(out);
                    break;
                }
            }
            out = next;
        }
        ((Buffer) out).limit(out.position());
        ((Buffer) out).rewind();
        return out;
    }
}
