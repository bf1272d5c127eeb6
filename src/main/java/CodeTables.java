// The table of keyboard scheme 6, read by ObfuscatedTextDecoder.loadTables: the
// record counts as big-endian shorts at 256-269, the records from 384. Its entries
// are not known, so the table is the plainest working one: the 384-byte header
// with every count 0.
class CodeTables
{
	static int tableLength = 384;
	static byte [] table = new byte[tableLength];
}
