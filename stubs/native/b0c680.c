/*
 * libb0c680: a stand-in for the native library "b0c680" that the SDK reaches through JNA
 * (common/internal/jna: NativeCryptoLibrary, NativeSignatureA..O, and the Ddl_*SecureChannel and
 * License_*SecureChannel wrappers) and loads with System.loadLibrary. The maker's library can't
 * be had; this one does the same work with Debian's libcrypto (libssl-dev). pom.xml builds it
 * with gcc into target/native/libb0c680.so and points jna.library.path / java.library.path there.
 *
 * Calling convention, as the wrappers stage it: each argument lives in native memory, and the
 * native side gets, per argument, an 8-byte cell holding a masked address.
 *   - byte arrays and outputs: the address of a pointer cell, which points at the data (a byte
 *     buffer to fill) or at a pointer slot (an output the native side allocates and hands back);
 *   - ints: the address of the int itself;
 *   - the return value: the address of a pointer cell, which points at the int the wrapper reads.
 * The mask is one of two, as each wrapper's encrypt_..._Address function builds it:
 *   - X(k): the address XOR a constant k;
 *   - R(s): the address split into 8 little-endian bytes, each XORed with the low byte of a
 *     rolling int seed s, which then becomes ((s << i) | (s >>> (31 - i))) * ~byte (the byte
 *     before masking; 32-bit wrap-around), and the bytes joined again.
 *
 * Choices that are internal to the native side:
 *   - PBKDF2: PBKDF2-HMAC-SHA256 over the input, fixed salt PBKDF2_SALT, PBKDF2_ITER iterations,
 *     32 bytes out (the callers need the same key from the same PIN each time).
 *   - Static engagement data: version byte 1 | 16-byte random salt | 12-byte random IV |
 *     AES-256-GCM(ciphertext || 16-byte tag), the key being PBKDF2-HMAC-SHA256(password, salt,
 *     PBKDF2_ITER). A password is always needed. Decryption returns -2 when none is given, -3
 *     for data too short, -4 for an unknown version, -5 when the tag fails (wrong password or
 *     damaged data), -9 when libcrypto fails.
 *   - K1x: HKDF-SHA256 over the machine id (/etc/machine-id, else /var/lib/dbus/machine-id),
 *     salt "b0c680", info "K1x": 32 bytes that stay the same on this machine.
 *   - The licence functions stand for the maker's licence keys, which this library hasn't got:
 *     they always refuse, returning -1.
 * Outputs the native side allocates stay valid until the same function next runs on the same
 * thread (the wrappers copy them out straight after the call). Other failures return -1.
 */
#include <openssl/crypto.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/kdf.h>
#include <openssl/rand.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define EXPORT __attribute__((visibility("default")))

#define PBKDF2_SALT "b0c680/pbkdf2/v1"
#define PBKDF2_ITER 100000
#define SE_VERSION 1
#define SE_SALT 16
#define GCM_IV 12
#define GCM_TAG 16
#define SE_HEAD (1 + SE_SALT + GCM_IV)

typedef struct { int rolling; uint64_t k; } mask_t;
#define X(k) ((mask_t){0, (k)})
#define R(s) ((mask_t){1, (s)})

/* The address in an argument cell, unmasked. */
static unsigned char *addr(const void *cell, mask_t m) {
    uint64_t v, out = 0;
    memcpy(&v, cell, sizeof v);
    if (!m.rolling) return (unsigned char *)(uintptr_t)(v ^ m.k);
    uint32_t s = (uint32_t)m.k;
    for (int i = 0; i < 8; i++) {
        uint8_t b = (uint8_t)(v >> (8 * i)) ^ (uint8_t)s;
        out |= (uint64_t)b << (8 * i);
        s = ((s << i) | (s >> (31 - i))) * ~(uint32_t)b;
    }
    return (unsigned char *)(uintptr_t)out;
}

/* The pointer held in a pointer cell (byte arrays, byte buffers, output slots, the return int). */
static unsigned char *ptr(const void *cell, mask_t m) {
    unsigned char *p;
    memcpy(&p, addr(cell, m), sizeof p);
    return p;
}

static int get_int(const void *cell, mask_t m) {
    int v;
    memcpy(&v, addr(cell, m), sizeof v);
    return v;
}

static int put_ret(const void *cell, mask_t m, int v) {
    memcpy(ptr(cell, m), &v, sizeof v);
    return v;
}

static void put_out(const void *cell, mask_t m, const void *p) {
    memcpy(ptr(cell, m), &p, sizeof p);
}

/* Per-thread output buffers, one per function that allocates its output. */
enum { OUT_CBC, OUT_GCM_ENC, OUT_GCM_DEC, OUT_SE_ENC, OUT_SE_DEC, OUT_COUNT };
static __thread unsigned char *held[OUT_COUNT];
static __thread size_t held_len[OUT_COUNT];

static unsigned char *out_buf(int which, size_t n) {
    OPENSSL_clear_free(held[which], held_len[which]);
    held_len[which] = n ? n : 1;
    return held[which] = OPENSSL_malloc(held_len[which]);
}

static const EVP_CIPHER *aes(int key_len, int gcm) {
    switch (key_len) {
    case 16: return gcm ? EVP_aes_128_gcm() : EVP_aes_128_cbc();
    case 24: return gcm ? EVP_aes_192_gcm() : EVP_aes_192_cbc();
    case 32: return gcm ? EVP_aes_256_gcm() : EVP_aes_256_cbc();
    default: return NULL;
    }
}

/* AES-GCM, 12-byte IV, no AAD; out = ct || tag on encryption. Returns the output length or -1. */
static int gcm(int enc, const unsigned char *in, int in_len, const unsigned char *key, int key_len,
               const unsigned char *iv, unsigned char *out) {
    const EVP_CIPHER *c = aes(key_len, 1);
    int len = 0, fin = 0, ok, body = enc ? in_len : in_len - GCM_TAG;
    if (!c || body < 0) return -1;
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    ok = ctx && EVP_CipherInit_ex(ctx, c, NULL, NULL, NULL, enc)
         && EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_IVLEN, GCM_IV, NULL)
         && EVP_CipherInit_ex(ctx, NULL, NULL, key, iv, enc)
         && EVP_CipherUpdate(ctx, out, &len, in, body)
         && (enc || EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_SET_TAG, GCM_TAG, (void *)(in + body)))
         && EVP_CipherFinal_ex(ctx, out + len, &fin)
         && (!enc || EVP_CIPHER_CTX_ctrl(ctx, EVP_CTRL_GCM_GET_TAG, GCM_TAG, out + len + fin));
    EVP_CIPHER_CTX_free(ctx);
    return ok ? len + fin + (enc ? GCM_TAG : 0) : -1;
}

static int pbkdf2(const unsigned char *pw, int pw_len, const unsigned char *salt, int salt_len,
                  unsigned char out[32]) {
    return PKCS5_PBKDF2_HMAC((const char *)pw, pw_len, salt, salt_len, PBKDF2_ITER, EVP_sha256(),
                             32, out);
}

static int hkdf(const unsigned char *salt, int salt_len, const unsigned char *ikm, int ikm_len,
                const unsigned char *info, int info_len, unsigned char *okm, size_t okm_len) {
    EVP_PKEY_CTX *ctx = EVP_PKEY_CTX_new_id(EVP_PKEY_HKDF, NULL);
    int ok = ctx && EVP_PKEY_derive_init(ctx) > 0
             && EVP_PKEY_CTX_set_hkdf_md(ctx, EVP_sha256()) > 0
             && (salt_len == 0 || EVP_PKEY_CTX_set1_hkdf_salt(ctx, salt, salt_len) > 0)
             && EVP_PKEY_CTX_set1_hkdf_key(ctx, ikm, ikm_len) > 0
             && (info_len == 0 || EVP_PKEY_CTX_add1_hkdf_info(ctx, info, info_len) > 0)
             && EVP_PKEY_derive(ctx, okm, &okm_len) > 0;
    EVP_PKEY_CTX_free(ctx);
    return ok;
}

/* Ddl_get_version (NativeSignatureF): ret, output (pointer to the string); ret = its length. */
EXPORT int _W44WRgJKcmc14MuBqzwqZa(const void *ret, const void *output) {
    static const char version[] = "b0c680 stand-in 1.0";
    put_out(output, X(0xeccb14a), version);
    return put_ret(ret, R(900774879), (int)strlen(version));
}

/* Ddl_generate_k1x (NativeSignatureE): ret, output (pointer to 32 bytes); ret 1. */
static unsigned char k1x[32];
static int k1x_ok;

static void k1x_init(void) {
    static const char *files[] = {"/etc/machine-id", "/var/lib/dbus/machine-id"};
    char id[128];
    size_t n = 0;
    for (int i = 0; i < 2 && n == 0; i++) {
        FILE *f = fopen(files[i], "r");
        if (!f) continue;
        n = fread(id, 1, sizeof id, f);
        fclose(f);
        while (n > 0 && (id[n - 1] == '\n' || id[n - 1] == ' ')) n--;
    }
    k1x_ok = n > 0 && hkdf((const unsigned char *)"b0c680", 6, (unsigned char *)id, (int)n,
                           (const unsigned char *)"K1x", 3, k1x, sizeof k1x);
}

EXPORT int _LAtQhHRVNLohV7oVkxuLGc(const void *ret, const void *output) {
    static pthread_once_t once = PTHREAD_ONCE_INIT;
    pthread_once(&once, k1x_init);
    if (!k1x_ok) return put_ret(ret, R(1866335905), -1);
    put_out(output, X(0x41df466c), k1x);
    return put_ret(ret, R(1866335905), 1);
}

/* Ddl_generate_rand_byte (NativeSignatureO): ret, buf, num; ret 1. */
EXPORT int _F9sDkdS2hkafrAZj57axqMZSJ9r1safVz(const void *ret, const void *buf, const void *num) {
    int n = get_int(num, X(0x7b7db8a3));
    int ok = n >= 0 && RAND_bytes(ptr(buf, R(1160973306)), n) == 1;
    return put_ret(ret, X(0x4945cdce), ok ? 1 : -1);
}

/* Ddl_sha2 (NativeSignatureH): ret, input, length, output, out_len (32/48/64); ret 1. */
EXPORT int _XFAjitb3XDi(const void *ret, const void *input, const void *length, const void *output,
                        const void *out_len) {
    int n = get_int(out_len, R(1657906733));
    const EVP_MD *md = n == 32 ? EVP_sha256() : n == 48 ? EVP_sha384() : n == 64 ? EVP_sha512() : NULL;
    int ok = md && EVP_Digest(ptr(input, X(0x387b5798)), (size_t)get_int(length, R(759439176)),
                              ptr(output, X(0x1338d803)), NULL, md, NULL);
    return put_ret(ret, X(0x52869edd), ok ? 1 : -1);
}

/* Ddl_hkdf_sha256 (NativeSignatureL): ret, salt, salt_len, key, key_len, info, info_len, okm,
 * okm_len; ret 1. */
EXPORT int _NAdjNh4U6N2McBjBCPQbpq(const void *ret, const void *salt, const void *salt_len,
                                   const void *key, const void *key_len, const void *info,
                                   const void *info_len, const void *okm, const void *okm_len) {
    int n = get_int(okm_len, X(0x24d681ef));
    int ok = n > 0 && hkdf(ptr(salt, X(0x8c3d636)), get_int(salt_len, R(322217402)),
                           ptr(key, X(0x568beb60)), get_int(key_len, R(1438095327)),
                           ptr(info, X(0x190edd86)), get_int(info_len, R(595569930)),
                           ptr(okm, X(0x66d6f2b0)), (size_t)n);
    return put_ret(ret, R(1164742799), ok ? 1 : -1);
}

/* Ddl_hmac_sha256 (NativeSignatureM): ret, input, input_len, key, key_len, output; ret = 32. */
EXPORT int _P4tyEk1gJdKGfWUrPx9gLN(const void *ret, const void *input, const void *input_len,
                                   const void *key, const void *key_len, const void *output) {
    unsigned int len = 0;
    int ok = HMAC(EVP_sha256(), ptr(key, X(0x4fb458ee)), get_int(key_len, X(0x9a0d90a)),
                  ptr(input, X(0x2a71d959)), (size_t)get_int(input_len, X(0x225598b9)),
                  ptr(output, R(922720575)), &len) != NULL;
    return put_ret(ret, R(2098403619), ok ? (int)len : -1);
}

/* Ddl_pbkdf2_sha256_hmac (NativeSignatureG): ret, input, length, output (32 bytes); ret 1. */
EXPORT int _ByvRAbHryHqYSeqx1wJUhKntGqusEhvyd(const void *ret, const void *input,
                                              const void *length, const void *output) {
    int ok = pbkdf2(ptr(input, X(0x6da6f10c)), get_int(length, X(0x6b72d2ed)),
                    (const unsigned char *)PBKDF2_SALT, (int)strlen(PBKDF2_SALT),
                    ptr(output, R(1734349081)));
    return put_ret(ret, R(1907995360), ok ? 1 : -1);
}

/* Ddl_aes_cbc_encrypt (NativeSignatureI): ret, input, input_len, key, key_len, iv (16 bytes),
 * padding (0 PKCS#7, 1 ISO 7816-4), output (pointer); ret = output length. */
EXPORT int _8yWjdjdKK5Gf1haUkyCutMRi6UjokxkQ3(const void *ret, const void *input,
                                              const void *input_len, const void *key,
                                              const void *key_len, const void *iv,
                                              const void *padding, const void *output) {
    const unsigned char *in = ptr(input, X(0x3c451910));
    int n = get_int(input_len, R(826390125)), pad = get_int(padding, R(602185683));
    const EVP_CIPHER *c = aes(get_int(key_len, R(490083462)), 0);
    if (!c || n < 0 || (pad != 0 && pad != 1)) return put_ret(ret, R(714287904), -1);
    int total = (n / 16 + 1) * 16, len = 0, fin = 0;
    unsigned char *out = out_buf(OUT_CBC, (size_t)total), *padded = NULL;
    if (pad == 1) { /* ISO 7816-4: 0x80, then zeros up to the block boundary */
        padded = calloc((size_t)total, 1);
        if (padded) { memcpy(padded, in, (size_t)n); padded[n] = 0x80; }
    }
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    int ok = out && (pad == 0 || padded) && ctx
             && EVP_EncryptInit_ex(ctx, c, NULL, ptr(key, X(0x2a6c5b17)), ptr(iv, X(0x2ee80276)))
             && EVP_CIPHER_CTX_set_padding(ctx, pad == 0)
             && EVP_EncryptUpdate(ctx, out, &len, pad == 0 ? in : padded, pad == 0 ? n : total)
             && EVP_EncryptFinal_ex(ctx, out + len, &fin);
    EVP_CIPHER_CTX_free(ctx);
    free(padded);
    put_out(output, X(0x35968dc3), out);
    return put_ret(ret, R(714287904), ok ? len + fin : -1);
}

/* Ddl_aes_gcm_encrypt (NativeSignatureN): ret, plaintext, pt_len, key, key_len, iv (12 bytes),
 * ciphertext (pointer, ct || tag); ret = output length. */
EXPORT int _8yWjdjdKK5GV1aHwqLZSdodNpjDjq284W(const void *ret, const void *plaintext,
                                              const void *pt_len, const void *key,
                                              const void *key_len, const void *iv,
                                              const void *ciphertext) {
    int n = get_int(pt_len, R(1004786459));
    unsigned char *out = n >= 0 ? out_buf(OUT_GCM_ENC, (size_t)n + GCM_TAG) : NULL;
    int len = out ? gcm(1, ptr(plaintext, X(0x1d254c2e)), n, ptr(key, X(0x14ffc886)),
                        get_int(key_len, X(0x54545e13)), ptr(iv, R(762336126)), out) : -1;
    put_out(ciphertext, X(0x4c2eda6b), out);
    return put_ret(ret, R(1141462723), len);
}

/* Ddl_aes_gcm_decrypt (NativeSignatureB): ret, ciphertext (ct || tag), ct_len, key, key_len,
 * iv (12 bytes), plaintext (pointer); ret = plaintext length, -1 when the tag fails. */
EXPORT int _8yWjdjdKK5GNmGXk2WMFohCRnimRaTF8y(const void *ret, const void *ciphertext,
                                              const void *ct_len, const void *key,
                                              const void *key_len, const void *iv,
                                              const void *plaintext) {
    int n = get_int(ct_len, R(1950093000));
    unsigned char *out = n >= GCM_TAG ? out_buf(OUT_GCM_DEC, (size_t)n) : NULL;
    int len = out ? gcm(0, ptr(ciphertext, X(0x3e83f53e)), n, ptr(key, X(0x1b20195e)),
                        get_int(key_len, X(0xb122ac3)), ptr(iv, R(838219096)), out) : -1;
    put_out(plaintext, X(0x67ae4ee2), out);
    return put_ret(ret, R(396356265), len);
}

/* Ddl_encrypt_static_eng_data (NativeCryptoLibrary): ret, eng_data, len, key (password), key_len,
 * output (pointer); ret = output length. */
EXPORT int _73J84P2uM5RdaVqCuQrQcEds4jHUofwWYcy7eFgJF8ec(const void *ret, const void *eng_data,
                                                        const void *eng_data_len, const void *key,
                                                        const void *key_len, const void *output) {
    int n = get_int(eng_data_len, R(521943847)), pw_len = get_int(key_len, R(416635700));
    unsigned char k[32], *out = NULL;
    int len = -1;
    if (n >= 0 && pw_len > 0 && (out = out_buf(OUT_SE_ENC, (size_t)SE_HEAD + n + GCM_TAG))) {
        out[0] = SE_VERSION;
        if (RAND_bytes(out + 1, SE_SALT + GCM_IV) == 1
            && pbkdf2(ptr(key, R(84997090)), pw_len, out + 1, SE_SALT, k)) {
            len = gcm(1, ptr(eng_data, R(190305237)), n, k, 32, out + 1 + SE_SALT, out + SE_HEAD);
            if (len > 0) len += SE_HEAD;
        }
        OPENSSL_cleanse(k, sizeof k);
    }
    put_out(output, X(0x7eca13ee), out);
    return put_ret(ret, X(0x25631b1a), len);
}

/* Ddl_decrypt_static_eng_data (NativeSignatureC): ret, enc_data, enc_len, key (password),
 * key_len, output (pointer); ret = plaintext length, or -2 / -3 / -4 / -5 / -9 (see the top). */
EXPORT int _8NQfxNJ4Ebwxkgtj9Goizb8vzgbwvqYNej23iyVrrbZb(const void *ret, const void *enc_data,
                                                        const void *enc_len, const void *key,
                                                        const void *key_len, const void *output) {
    const unsigned char *in = ptr(enc_data, X(0x322b9d63));
    int n = get_int(enc_len, R(1020281492)), pw_len = get_int(key_len, X(0x228b6e));
    unsigned char k[32], *out;
    int len;
    if (pw_len <= 0) return put_ret(ret, R(1862806889), -2);
    if (n < SE_HEAD + GCM_TAG) return put_ret(ret, R(1862806889), -3);
    if (in[0] != SE_VERSION) return put_ret(ret, R(1862806889), -4);
    if (!(out = out_buf(OUT_SE_DEC, (size_t)n))
        || !pbkdf2(ptr(key, X(0x7ff3b28d)), pw_len, in + 1, SE_SALT, k))
        return put_ret(ret, R(1862806889), -9);
    len = gcm(0, in + SE_HEAD, n - SE_HEAD, k, 32, in + 1 + SE_SALT, out);
    OPENSSL_cleanse(k, sizeof k);
    put_out(output, R(1128659815), out);
    return put_ret(ret, R(1862806889), len < 0 ? -5 : len);
}

/* The licence functions: the maker's licence keys aren't here, so each refuses with -1. */

/* Ddl_license_decrypt_rsa_data (NativeSignatureD): ret, enc, enc_len, rsa_pubkey, rsakey_len,
 * decrypted. */
EXPORT int _DfiS11N2RFUeTSkgMF3vppHgQkE2z9ZqXZc5eMBnwdhU(const void *ret, const void *enc,
                                                        const void *enc_len, const void *rsa_pubkey,
                                                        const void *rsakey_len, const void *decrypted) {
    (void)enc, (void)enc_len, (void)rsa_pubkey, (void)rsakey_len, (void)decrypted;
    return put_ret(ret, X(0x540658fb), -1);
}

/* Ddl_license_get_decrypted_config (NativeSignatureJ): ret, root_data, arr_len, decrypted. */
EXPORT int _DfiS11N2RFUShKNu8jTe5hSQbXHDyW4A2q6W4wNwRNQ1(const void *ret, const void *root_data,
                                                        const void *arr_len, const void *decrypted) {
    (void)root_data, (void)arr_len, (void)decrypted;
    return put_ret(ret, X(0x243b9bb9), -1);
}

/* License_decrypt_cipher_data (NativeSignatureA): ret, enc, enc_len, decrypted. */
EXPORT int _Bhk2HEi9E5ubWPiUxo52zJGZXR4FKGYBoEEPqhtR3xs3(const void *ret, const void *enc,
                                                        const void *enc_len, const void *decrypted) {
    (void)enc, (void)enc_len, (void)decrypted;
    return put_ret(ret, X(0x46b6e764), -1);
}

/* License_decrypt_config_data (NativeSignatureK): ret, enc, enc_len, key, decrypted. */
EXPORT int _Bhk2HEi9E5ubWPiUxo52zJB3CxopdKgJLSxykNExxgYS(const void *ret, const void *enc,
                                                        const void *enc_len, const void *key,
                                                        const void *decrypted) {
    (void)enc, (void)enc_len, (void)key, (void)decrypted;
    return put_ret(ret, R(905632795), -1);
}
