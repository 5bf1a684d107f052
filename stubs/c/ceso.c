/*
 * Stand-in for the printer maker's USB driver library (libCeSo.so), which cannot be had: the four
 * natives of jpos.PortComm.LinUSBComm over a TCP link to the printer stand-in. The link's address
 * is the setting CESO_PRINTER ("host:port", default localhost:9100).
 */
#include <jni.h>
#include <netdb.h>
#include <poll.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

static int link_fd = -1;

static void fail(JNIEnv *env, const char *message)
{
	jclass io = (*env)->FindClass(env, "java/io/IOException");
	if (io != NULL)
		(*env)->ThrowNew(env, io, message);
}

/* Reads what arrives within wait_ms, then what follows within 50 ms of each piece. */
static int receive(unsigned char *buf, int size, int wait_ms)
{
	int got = 0;
	struct pollfd p = { link_fd, POLLIN, 0 };
	while (got < size && poll(&p, 1, got == 0 ? wait_ms : 50) > 0) {
		int n = recv(link_fd, buf + got, size - got, 0);
		if (n <= 0)
			break;
		got += n;
	}
	return got;
}

JNIEXPORT jlong JNICALL Java_jpos_PortComm_LinUSBComm_openUSBDevice(JNIEnv *env, jobject self,
		jstring pid, jbyteArray gsn, jobject lock)
{
	const char *setting = getenv("CESO_PRINTER");
	char host[256];
	const char *port;
	struct addrinfo hints, *found, *a;
	strncpy(host, setting != NULL ? setting : "localhost:9100", sizeof host - 1);
	host[sizeof host - 1] = '\0';
	char *colon = strrchr(host, ':');
	if (colon == NULL)
		return 0;
	*colon = '\0';
	port = colon + 1;
	memset(&hints, 0, sizeof hints);
	hints.ai_socktype = SOCK_STREAM;
	if (getaddrinfo(host, port, &hints, &found) != 0)
		return 0;
	for (a = found; a != NULL; a = a->ai_next) {
		int fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
		if (fd >= 0 && connect(fd, a->ai_addr, a->ai_addrlen) == 0) {
			if (link_fd >= 0)
				close(link_fd);
			link_fd = fd;
			break;
		}
		if (fd >= 0)
			close(fd);
	}
	freeaddrinfo(found);
	return a != NULL ? link_fd + 1 : 0;
}

JNIEXPORT void JNICALL Java_jpos_PortComm_LinUSBComm_closeUSBDevice(JNIEnv *env, jobject self)
{
	if (link_fd >= 0)
		close(link_fd);
	link_fd = -1;
}

JNIEXPORT jint JNICALL Java_jpos_PortComm_LinUSBComm_writeUSBData(JNIEnv *env, jobject self,
		jbyteArray data)
{
	jsize length = (*env)->GetArrayLength(env, data);
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	jsize sent = 0;
	while (link_fd >= 0 && sent < length) {
		ssize_t n = send(link_fd, bytes + sent, length - sent, MSG_NOSIGNAL);
		if (n <= 0)
			break;
		sent += n;
	}
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	if (sent < length)
		fail(env, "USB write failed");
	return sent;
}

/* Sends the request and hands the answer to the object's sendArrayResults(byte[]). */
JNIEXPORT jlong JNICALL Java_jpos_PortComm_LinUSBComm_readUSBData(JNIEnv *env, jobject self,
		jbyteArray request, jobject lock)
{
	unsigned char answer[256];
	jsize length = (*env)->GetArrayLength(env, request);
	jbyte *bytes;
	int got;
	if (link_fd < 0)
		return 0;
	/* Drops what the printer pushed unasked, so the answer is read alone. */
	while (receive(answer, sizeof answer, 0) > 0)
		;
	bytes = (*env)->GetByteArrayElements(env, request, NULL);
	got = send(link_fd, bytes, length, MSG_NOSIGNAL) == length ? receive(answer, sizeof answer, 500) : 0;
	(*env)->ReleaseByteArrayElements(env, request, bytes, JNI_ABORT);
	if (got > 0) {
		jbyteArray result = (*env)->NewByteArray(env, got);
		jclass type = (*env)->GetObjectClass(env, self);
		jmethodID method = (*env)->GetMethodID(env, type, "sendArrayResults", "([B)V");
		(*env)->SetByteArrayRegion(env, result, 0, got, (jbyte *) answer);
		(*env)->CallVoidMethod(env, self, method, result);
	}
	return got;
}
