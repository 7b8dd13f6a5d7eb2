/*
 * Computes a root hash over a series of hash chains in resumable steps. Each chain starts from
 * treeHasher.nextSeed(seed) and is hashed nodeCount - 1 times, and its end value is stored in
 * authPath. After treeHeight chains, the digest of all of authPath becomes root. leafIndex and
 * stepIndex record progress, so getParams and getState can export it and the array constructor can
 * restore it. Set the seed through setSeed or the seed constructor before updateLeaf runs.
 */
package cn.zalmevex.zip.allround;

public class TreeHashState {

  public Digest2 digest;

  public byte[] root;

  public byte[] authPath;

  public int leafIndex;

  public int stepIndex;

  public int nodeCount;

  public int logWidth;

  public int digestLength;

  public byte[] seed;

  public byte[] leafBuffer;

  public TreeHasher treeHasher;

  public int treeHeight;

  public int totalSteps;

  public TreeHashState(Digest2 digest, int logWidth, int maxTotalSteps) {
    this.logWidth = logWidth;
    this.digest = digest;
    treeHasher = new TreeHasher(digest);
    digestLength = this.digest.getDigestSize();
    // Example with a 32-byte digest, logWidth 4 and maxTotalSteps 100: lenOrderTree = 64,
    // ceilLog2(16 * 64 + 1 = 1025) = 11, so treeHeight = 64 + ceil(11 / 4) = 67 and nodeCount =
    // 16.
    int lenOrderTree = (int)Math.ceil(digestLength * 8d/logWidth);
    treeHeight = lenOrderTree + (int)Math.ceil(ceilLog2((1 << logWidth)*lenOrderTree + 1)/(double)logWidth);
    nodeCount = 1 << logWidth;
    // The numerator, 15 * 67 + 1 + 67 = 1073 in that example, is the number of updateLeaf
    // iterations from a fresh state (16 per chain over 67 chains, plus one finishing pass), so
    // totalSteps = ceil(1073 / 100) = 11.
    totalSteps = (int)Math.ceil((double)((nodeCount - 1)*treeHeight + 1 + treeHeight)/maxTotalSteps);
    seed = new byte[digestLength];
    root = new byte[digestLength];
    leafBuffer = new byte[digestLength];
    authPath = new byte[digestLength * treeHeight];
  }

  public TreeHashState(Digest2 digest, int logWidth, int maxTotalSteps, byte[] seed) {
    this.logWidth = logWidth;
    this.digest = digest;
    treeHasher = new TreeHasher(digest);
    digestLength = this.digest.getDigestSize();
    int lenOrderTree = (int)Math.ceil(digestLength * 8d/logWidth);
    treeHeight = lenOrderTree + (int)Math.ceil(ceilLog2((1 << logWidth)*lenOrderTree + 1)/(double)logWidth);
    nodeCount = 1 << logWidth;
    totalSteps = (int)Math.ceil((double)((nodeCount - 1)*treeHeight + 1 + treeHeight)/maxTotalSteps);
    // seed is allocated first because setSeed sizes its copy by this.seed.length.
    this.seed = new byte[digestLength];
    root = new byte[digestLength];
    leafBuffer = new byte[digestLength];
    authPath = new byte[digestLength * treeHeight];
    setSeed(seed);
  }

  /**
   * Restores a state exported by getParams and getState: the ints are read as leafIndex,
   * stepIndex, totalSteps, logWidth, and the byte arrays as leafBuffer, seed, authPath, root, used
   * as given.
   */
  public TreeHashState(Digest2 digest, byte[][] mseed, int[] msStatLtr) {
    leafIndex = msStatLtr[0];
    stepIndex = msStatLtr[1];
    totalSteps = msStatLtr[2];
    logWidth = msStatLtr[3];
    this.digest = digest;
    treeHasher = new TreeHasher(digest);
    digestLength = this.digest.getDigestSize();
    int lenOrderTree = (int)Math.ceil(digestLength * 8d/logWidth);
    treeHeight = lenOrderTree + (int)Math.ceil(ceilLog2((1 << logWidth)*lenOrderTree + 1)/(double)logWidth);
    nodeCount = 1 << logWidth;
    leafBuffer = mseed[0];
    seed = mseed[1];
    authPath = mseed[2];
    root = mseed[3];
  }

  /**
   * digest and treeHasher are shared with the source, and both instances call update and doFinal
   * on that same digest, so interleaved use would mix their inputs.
   */
  public TreeHashState(TreeHashState source) {
    this.digest = source.digest;
    this.digestLength = source.digestLength;
    this.treeHeight = source.treeHeight;
    this.treeHasher = source.treeHasher;
    this.root = ByteArrays.copy(source.root);
    this.authPath = ByteArrays.copy(source.authPath);
    this.leafIndex = source.leafIndex;
    this.stepIndex = source.stepIndex;
    this.nodeCount = source.nodeCount;
    this.logWidth = source.logWidth;
    this.totalSteps = source.totalSteps;
    this.seed = ByteArrays.copy(source.seed);
    this.leafBuffer = ByteArrays.copy(source.leafBuffer);
  }

  public byte[] getRoot() {
    return ByteArrays.copy(root);
  }

  /**
   * Returns the smallest k of at least 1 with 2^k at least value, so values up to 2 give 1; for
   * 1025 the loop doubles from 2 to 2048 and returns 11.
   */
  public final int ceilLog2(int value) {

    int sum = 1;
    int cnt = 2;

    while (cnt < value) {
      cnt = cnt << 1;
      sum++;
    }

    return sum;
  }

  /**
   * The entries are this instance's own field arrays, in the order the restoring constructor reads
   * them, so changing them changes this state.
   */
  public byte[][] getState() {
    byte[][] mseed = new byte[4][];

    mseed[0] = new byte[digestLength];

    mseed[1] = new byte[digestLength];

    mseed[2] = new byte[digestLength*treeHeight];

    mseed[3] = new byte[digestLength];
    mseed[0] = leafBuffer;

    mseed[1] = seed;

    mseed[2] = authPath;

    mseed[3] = root;

    return mseed;
  }

  public int[] getParams() {
    return new int[]{leafIndex, stepIndex, totalSteps, logWidth};
  }

  /**
   * The duplicate, not this instance, runs updateLeaf to completion, so this object's leafIndex
   * and stepIndex stay where they were.
   */
  public TreeHashState copy() {
    TreeHashState dup = new TreeHashState(this);
    dup.updateLeaf();
    return dup;
  }

  public void setSeed(byte[] seed) {
    leafIndex = 0;
    stepIndex = 0;
    byte[] tmpSeed = new byte[digestLength];
    // The given seed must hold at least digestLength bytes or System.arraycopy throws; any extra
    // bytes are ignored.
    System.arraycopy(seed, 0, tmpSeed, 0, this.seed.length);
    this.seed = treeHasher.nextSeed(tmpSeed);
  }

  // Hashes the chains one step at a time until the root has been computed.
  public final void updateLeaf() {
    byte[] tmpHash = new byte[digest.getDigestSize()];
    // The bound of totalSteps + 10000 iterations covers the 1073 a fresh state needs in the
    // 32-byte example; if the bound runs out first, an IllegalStateException is thrown.
    for (int step = 0; step < totalSteps + 10000; step++) {
      if (leafIndex == treeHeight && stepIndex == nodeCount - 1) {

        // All treeHeight chain ends, digestLength * treeHeight bytes in total, are hashed together
        // into root.
        digest.update(authPath, 0, authPath.length);
        root = new byte[digest.getDigestSize()];
        digest.doFinal(root, 0);
        return;
      }
      // leafIndex 0 marks a fresh state and stepIndex nodeCount - 1 a finished chain; in both
      // cases the next chain starts with stepIndex reset to 0.
      if (leafIndex == 0 || stepIndex == nodeCount - 1) {
        leafIndex++;
        leafBuffer = treeHasher.nextSeed(seed);
        stepIndex = 0;

      } else {
        digest.update(leafBuffer, 0, leafBuffer.length);
        digest.doFinal(tmpHash, 0);
        leafBuffer = tmpHash;
        stepIndex++;
        if (stepIndex == nodeCount - 1) {
          // Chain leafIndex, counted from 1, stores its end at offset (leafIndex - 1) *
          // digestLength, so chain 1 fills bytes 0 to 31 for a 32-byte digest.
          System.arraycopy(leafBuffer, 0, authPath, (leafIndex - 1) * digestLength, digestLength);
        }
      }
    }

    throw new IllegalStateException("unable to updateLeaf in steps: " + totalSteps + " " + leafIndex + " " + stepIndex);
  }

  @Override
  public String toString() {
    // The output holds the four params, then digestLength, treeHeight and nodeCount, then each
    // state array in Base64 or "null".
    String result = "";
    for (int t = 0; t < 4; t++) {
      result += getParams()[t] + " ";
    }
    result += " " + digestLength + " " + treeHeight + " " + nodeCount + " ";
    byte[][] state = getState();
    for (int t = 0; t < 4; t++) {
      result += (state[t] != null ? new String(Base64Codec.encode(state[t])) + " " : "null ");
    }
    return result;
  }
}
